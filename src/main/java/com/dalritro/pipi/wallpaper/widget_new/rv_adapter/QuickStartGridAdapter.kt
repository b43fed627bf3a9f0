/*
 * Renders a quick-start app grid as a home-screen widget by inflating an ordinary view tree,
 * filling its RecyclerView with the configured apps, drawing that tree to a bitmap and sending the
 * bitmap with per-app click intents through RemoteViews. onUpdateWidget is the entry point: it
 * stores the context, re-reads the config, inflates a background layout chosen by widget code and
 * applies the background colour. It then calls setupRecyclerView and updateWidget in that order.
 * Both depend on the context and widgetView fields that onUpdateWidget sets first.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.adapter.QuickStartGridListAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig

import unnamed.BackgroundColorApplier
import unnamed.BaseWidgetProvider
import unnamed.ChangeList
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils
import unnamed.WidgetInfo

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QuickStartGridAdapter(widgetId: Int, widgetConfig: WidgetConfigEntity) :
    BaseWidgetProvider(widgetId, widgetConfig) {
    /**
     * Click targets in the overlay layout: the app at position i of config.appList is bound to
     * tvIndexIds[i], giving 25 addressable cells.
     */
    private val tvIndexIds = listOf(
        R.id.tvIndex1,
        R.id.tvIndex2,
        R.id.tvIndex3,
        R.id.tvIndex4,
        R.id.tvIndex5,
        R.id.tvIndex6,
        R.id.tvIndex7,
        R.id.tvIndex8,
        R.id.tvIndex9,
        R.id.tvIndex10,
        R.id.tvIndex11,
        R.id.tvIndex12,
        R.id.tvIndex13,
        R.id.tvIndex14,
        R.id.tvIndex15,
        R.id.tvIndex16,
        R.id.tvIndex17,
        R.id.tvIndex18,
        R.id.tvIndex19,
        R.id.tvIndex20,
        R.id.tvIndex21,
        R.id.tvIndex22,
        R.id.tvIndex23,
        R.id.tvIndex24,
        R.id.tvIndex25
    )
    /**
     * Holds the grid settings (app list, column count, icon corner, background colour). It is
     * nullable, so readers use ?. or assert with !!.
     */
    var config: QuickStartGridConfig? = null

    /**
     * Parsed once from widgetConfig.code when the object is constructed.
     */
    private var panelConfig: XPanelConfig

    /**
     * Runs after the property initializers above. config starts from the constructor's entity, and
     * onUpdateWidget later replaces it with a value parsed from widgetInfo.
     */
    init {
        config = widgetConfig.parseConfig(QuickStartGridConfig::class.java)
        panelConfig = XPanelConfig.parseFromCode(widgetConfig.code)
    }

    /**
     * Assigned at the start of onUpdateWidget. Every other method reads it, so they must only run
     * after that assignment.
     */
    private lateinit var context: Context
    /**
     * The inflated background view tree that updateWidget rasterises. It stays null until
     * onUpdateWidget inflates it.
     */
    private var widgetView: View? = null

    /**
     * The grid is drawn to a bitmap sized to the widget and set on the bg image. Per-app cell
     * clicks and a root click are then attached before the RemoteViews are pushed to the widget.
     */
    private fun updateWidget() {
        if (widgetView == null) {
            return
        }
        val view =
            createRemoteViews()
        // Index 0 is passed to viewToBitmap as the width and index 1 as the height.
        val maxSize = WidgetUtils.getWidgetSizeFor(context, widgetInfo)
        val bitmap = WidgetUtils.viewToBitmap(
            widgetView!!, maxSize[0],
            maxSize[1]
        )
        view.setImageViewBitmap(R.id.bg, bitmap)
        setAppShortcutListener(view, config?.appList)
        val pendingIntent = createPendingIntent(
            context,
            widgetId
        )
        view.setOnClickPendingIntent(R.id.rootView, pendingIntent)
        val manager = AppWidgetManager.getInstance(context)
        manager.updateAppWidget(widgetId, view)
    }

    /**
     * For each configured app, builds a launch intent from its package name and binds it to the
     * cell with the same position. Apps whose intent is null get no click handler, and a null list
     * leaves every cell unbound.
     */
    private fun setAppShortcutListener(remoteViews: RemoteViews, list: List<QuickStartApp4DbBean>?) {
        if (list == null) {
            return
        }
        val quickAppSize = list.size
        for (i in 0 until quickAppSize) {
            val appBean = list[i]
            val appIntent = WidgetUtils.createShortcutIntent(appBean.appPackName)
            if (appIntent != null) {
                val appClickPendingIntent = PendingIntent.getActivity(
                    context,
                    widgetId,
                    appIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                remoteViews.setOnClickPendingIntent(tvIndexIds[i], appClickPendingIntent)
            }
        }
    }

    /**
     * Picks the overlay layout from the widget code and the column count. A null or unlisted count
     * falls back to the widest layout for that size; for example, a 4x2 widget with curNum 3 gets
     * the column6 layout. Both 4x4 branches use column5, and any code other than 44 or 42 is
     * treated as 2x2.
     */
    private fun createRemoteViews(): RemoteViews {
        val currentWidgetType = widgetInfo.code
        return if (currentWidgetType == WidgetType.Quick_Start_Grid_44.code) {
            when (config?.iconColumnNum?.curNum) {
                5 -> {
                    createRemoteViews(
                        context, R.layout.view_widget_quick_start_grid_44_layer2_column5
                    )
                }

                else -> {
                    createRemoteViews(
                        context, R.layout.view_widget_quick_start_grid_44_layer2_column5
                    )
                }
            }
        } else if (currentWidgetType == WidgetType.Quick_Start_Grid_42.code) {
            when (config?.iconColumnNum?.curNum) {
                4 -> {
                    createRemoteViews(
                        context, R.layout.view_widget_quick_start_grid_42_layer2_column4
                    )
                }

                5 -> {
                    createRemoteViews(
                        context, R.layout.view_widget_quick_start_grid_42_layer2_column5
                    )
                }

                6 -> {
                    createRemoteViews(
                        context, R.layout.view_widget_quick_start_grid_42_layer2_column6
                    )
                }

                else -> {
                    createRemoteViews(
                        context, R.layout.view_widget_quick_start_grid_42_layer2_column6
                    )
                }
            }
        } else {
            when (config?.iconColumnNum?.curNum) {
                2 -> {
                    createRemoteViews(
                        context, R.layout.view_widget_quick_start_grid_22_layer2_column2
                    )
                }

                3 -> {
                    createRemoteViews(
                        context, R.layout.view_widget_quick_start_grid_22_layer2_column3
                    )
                }

                4 -> {
                    createRemoteViews(
                        context, R.layout.view_widget_quick_start_grid_22_layer2_column4
                    )
                }

                else -> {
                    createRemoteViews(
                        context, R.layout.view_widget_quick_start_grid_22_layer2_column4
                    )
                }
            }
        }
    }

    /**
     * Converts the stored app entries to display beans, then configures the grid and hands it the
     * list. It returns quietly when config or the RecyclerView is missing. iconColumnNum and
     * iconCorner are asserted non-null, so it throws if either is absent.
     */
    private fun setupRecyclerView() {
        if (config == null) {
            return
        }

        val appList = mutableListOf<QuickStartAppBean>()
        for (item in config!!.appList) {
            appList.add(item.toBean())
        }
        val recyclerView =
            widgetView?.findViewById<RecyclerView>(R.id.rcvList) ?: return
        Tag.shared.logWithTag("${StringDecoder.decode("")}$config")

        val columnNum = config!!.iconColumnNum!!.curNum
        val iconCorner = config!!.iconCorner!!.corner
        // The span count equals curNum, so a value of 4 gives four icons per row; setSize receives
        // the same number.
        recyclerView.layoutManager = GridLayoutManager(context, columnNum)
        val adapter = QuickStartGridListAdapter(context, widgetInfo)
        recyclerView.adapter = adapter
        adapter.setSize(columnNum)
        adapter.setCornerRadius(iconCorner)
        adapter.setList(appList)
    }

    override fun onUpdateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetState: WidgetInfo,
        widgetConfig: WidgetConfigEntity
    ) {
        this.context = context
        // Re-parsed from widgetInfo on every update, so each render uses the current stored
        // settings rather than the construction-time ones.
        config = widgetInfo.parseConfig(QuickStartGridConfig::class.java)
        val currentWidgetType = widgetConfig.code
        // This choice uses widgetConfig.code, while createRemoteViews uses widgetInfo.code. Any
        // code other than 22 or 42 inflates the 4x4 layout.
        val view: View = if (currentWidgetType == WidgetType.Quick_Start_Grid_22.code) {
            View.inflate(
                context,
                R.layout.view_widget_quick_start_grid_22_layer1,
                null
            )
        } else if (currentWidgetType == WidgetType.Quick_Start_Grid_42.code) {
            View.inflate(
                context,
                R.layout.view_widget_quick_start_grid_42_layer1,
                null
            )
        } else {
            View.inflate(
                context,
                R.layout.view_widget_quick_start_grid_44_layer1,
                null
            )
        }
        config?.backgroundColor?.let { backgroundConfig ->
            val imgBg: ImageView = view.findViewById(R.id.imgBg)

            // The trailing lambda paints imgBg white. BackgroundColorApplier decides whether and
            // when that lambda runs.
            BackgroundColorApplier.applyBackgroundColor(context, imgBg, backgroundConfig) {
                imgBg.setBackgroundColor(Color.WHITE)
            }
        }
        // Must be assigned before the two calls below, because both read widgetView and return
        // early when it is null.
        widgetView = view
        setupRecyclerView()
        updateWidget()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(po: ChangeList) {
    }
}
