/*
 * Draws a device-status panel widget in three layout sizes by inflating an ordinary view tree,
 * filling it with the current wifi, cellular, bluetooth, brightness, battery and storage state,
 * and copying that tree into a bitmap. performUpdate builds the tree, colours it and stores it in
 * widgetView. refreshAll and the update* methods then change that stored tree in place.
 * pushWidgetUpdate snapshots it into a RemoteViews layout, adds tinted text and click intents, and
 * sends the result to AppWidgetManager. The EventBus subscriber re-runs only the updaters for the
 * changed items and pushes again. Before the first performUpdate, widgetView is null, so every
 * updater and push returns without doing anything.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.blankj.utilcode.util.DeviceUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BaseWidgetProvider
import unnamed.BackgroundColorApplier
import unnamed.ChangeList
import unnamed.ColorApplier
import unnamed.StorageState
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity
import unnamed.WidgetInfo
import unnamed.WidgetUtils

/**
 * Each instance serves one widget id. entity.code picks the layout pair (44, 42, or any other code
 * as the small one) both when inflating and when pushing.
 */
class XPanelAstronautAdapter(id: Int, entity: WidgetConfigEntity) :
        BaseWidgetProvider(id, entity) {

    /**
     * Holds the off-screen layer1 tree that stays between updates. The status updaters mutate it,
     * and each push turns it back into a bitmap.
     */
    private var widgetView: View? = null
    /**
     * Set in performUpdate before widgetView is assigned, so a non-null widgetView means
     * appContext is already initialised.
     */
    private lateinit var appContext: Context
    /**
     * Default config derived from the widget code. It is used whenever the stored widget info
     * yields no XPanelConfig.
     */
    private val config = XPanelConfig.createForWidgetCode(entity.code)

    /**
     * Builds the whole widget once: inflate, colour, fill with status, then push. Order matters,
     * because refreshAll and pushWidgetUpdate need widgetView and appContext already set.
     */
    override fun performUpdate(
            context: Context,
            manager: AppWidgetManager,
            info: WidgetInfo,
            entity: WidgetConfigEntity,
    ) {
        // The layer1 layout is a normal view, not RemoteViews, so it can hold any view type. It is
        // only ever shown as a captured bitmap.
        val view = when (entity.code) {
            WidgetType.XPanel_Astronaut_44.code -> {
                View.inflate(
                        context,
                        R.layout.view_xpanel_astronaut_44_1_layer1, null
                )
            }

            WidgetType.XPanel_Astronaut_42.code -> {
                View.inflate(
                        context,
                        R.layout.view_xpanel_astronaut_42_1_layer1, null
                )
            }

            else -> {
                View.inflate(
                        context,
                        R.layout.view_xpanel_astronaut_22_1_layer1, null
                )
            }
        }

        // A config saved for this widget wins. It falls back to the code-derived default when
        // parsing returns null.
        val config = widgetInfo.parseConfig(XPanelConfig::class.java) ?: config
        appContext = context

        // Applies the text colour to every TextView found by walking the tree. The fallback block
        // reads the property this.config, the code-derived default, rather than the local parsed
        // config.
        ArrayList<TextView>().also { views ->
            collectTextViews(view, views)
            views.forEach {
                ColorApplier.applyColor(it, config.textColor) {
                    it.setTextColor(this.config.textColor.color)
                }
            }
        }

        // Background colouring goes through BackgroundColorApplier. Its fallback parses the
        // default config's colour string with Color.parseColor.
        view.findViewById<ImageView>(com.telvalio.tcbz.R.id.imgBg).let { img ->
            BackgroundColorApplier.applyBackground(context, img, config.backgroundColor) {
                img.setBackgroundColor(Color.parseColor(this.config.backgroundColor.color))
            }
        }

        // Stores the tree before refreshAll, because every updater reads widgetView and does
        // nothing while it is null.
        widgetView = view
        refreshAll()
        pushWidgetUpdate()
    }

    private fun pushWidgetUpdate() {
        // Quietly skips any push that comes before performUpdate has built the view.
        val view = widgetView ?: return
        // Re-reads the saved config on each push, so colour changes apply even when only a status
        // event triggered the update.
        val config = this.widgetInfo.parseConfig(XPanelConfig::class.java) ?: this.config

        // Each size snapshots the layer1 tree at its own pair of dimensions. 44 uses pipi_dp_305
        // by pipi_dp_320, 42 uses pipi_dp_305 by pipi_dp_145, and any other code uses pipi_dp_140
        // by pipi_dp_140. The bitmap becomes the bg image of the matching layer2 layout.
        val rv = when (this.widgetInfo.code) {
            WidgetType.XPanel_Astronaut_44.code -> {
                createRemoteViews(
                        appContext,
                        R.layout.view_xpanel_astronaut_44_1_layer2
                ).also {
                    it.setImageViewBitmap(
                            com.telvalio.tcbz.R.id.bg,
                            WidgetUtils.captureBitmap(
                                    view, appContext.resources.getDimensionPixelSize(
                                            R.dimen.pipi_dp_305
                                    ), appContext.resources.getDimensionPixelSize(
                                            R.dimen.pipi_dp_320
                                    )
                            )
                    )

                    it.setTextColor(
                            R.id.tvDate2, config.textColor.color
                    )
                }
            }

            WidgetType.XPanel_Astronaut_42.code -> {
                createRemoteViews(
                        appContext,
                        R.layout.view_xpanel_astronaut_42_1_layer2
                ).also {
                    it.setImageViewBitmap(
                            com.telvalio.tcbz.R.id.bg,
                            WidgetUtils.captureBitmap(
                                    view, appContext.resources.getDimensionPixelSize(
                                            R.dimen.pipi_dp_305
                                    ), appContext.resources.getDimensionPixelSize(
                                            R.dimen.pipi_dp_145
                                    )
                            )
                    )
                }
            }

            else -> {
                createRemoteViews(
                        appContext,
                        R.layout.view_xpanel_astronaut_22_1_layer2
                ).also {
                    it.setImageViewBitmap(
                            com.telvalio.tcbz.R.id.bg,
                            WidgetUtils.captureBitmap(
                                    view, appContext.resources.getDimensionPixelSize(
                                            R.dimen.pipi_dp_140
                                    ), appContext.resources.getDimensionPixelSize(
                                            R.dimen.pipi_dp_140
                                    )
                            )
                    )
                }
            }
        }
        // These text views live in the RemoteViews layer2 layout, not in the bitmap, so they are
        // tinted separately with the parsed config colour.
        rv.setTextColor(
                com.telvalio.tcbz.R.id.tvTime, config.textColor.color
        )
        rv.setTextColor(
                R.id.tvWeek, config.textColor.color
        )

        rv.setTextColor(
                com.telvalio.tcbz.R.id.tvDate, config.textColor.color
        )

        rv.setTextColor(
                R.id.tvDate2, config.textColor.color
        )

        rv.setTextColor(
                R.id.tvAP, config.textColor.color
        )

        // Both click targets use request code 100 with FLAG_UPDATE_CURRENT. The two intents come
        // from different WidgetUtils factories.
        rv.setOnClickPendingIntent(
                R.id.clickCellular, PendingIntent.getActivity(
                appContext, 100, WidgetUtils.createFlaggedIntent(), PendingIntent.FLAG_UPDATE_CURRENT
        )
        )

        rv.setOnClickPendingIntent(
                R.id.clickWifi, PendingIntent.getActivity(
                appContext, 100, WidgetUtils.createNewTaskIntent(), PendingIntent.FLAG_UPDATE_CURRENT
        )
        )

        // A tap anywhere else on the root opens the intent built by createPendingIntent for this
        // widget id.
        rv.setOnClickPendingIntent(com.telvalio.tcbz.R.id.rootView, createPendingIntent(appContext, widgetId))
        // Replaces the widget's whole RemoteViews with this freshly built one on each push.
        AppWidgetManager.getInstance(appContext).updateAppWidget(widgetId, rv)
    }

    /**
     * Reads the device status once and runs all five updaters on it, so a full rebuild shows the
     * current state of every item.
     */
    private fun refreshAll() {
        val data = NewAppWidgetManager.getDeviceStatusFlow()
        updateWifi(data)
        updateCellular(data)
        updateBattery(data)
        updateBrightness(data)
        updateBluetooth(data)

        val view = widgetView ?: return

        // Only the 42 and 44 layouts show the ROM version and device model. The nullable lookups
        // also tolerate layouts that lack these views.
        if (widgetInfo.code == WidgetType.XPanel_Astronaut_42.code ||
                widgetInfo.code == WidgetType.XPanel_Astronaut_44.code
        ) {
            view.findViewById<TextView?>(
                    R.id.tvSystemType
            )?.text = WidgetUtils.getRomVersion()

            view.findViewById<TextView?>(
                    R.id.tvDeviceType
            )?.text = DeviceUtils.getModel()
        }
    }

    // Gathers every TextView below view into outList and returns the number of leaf views visited.
    private fun collectTextViews(view: View?, outList: ArrayList<TextView>): Int {
        // A null view counts as zero leaves and adds nothing to the list.
        return if (view == null) {
            0
        } else {
            run {
                var count = 0

                if (view is ViewGroup) {
                    for (i in 0 until view.childCount) {
                        val child = view.getChildAt(i)
                        // Child groups are recursed into and contribute their own leaf counts. A
                        // group itself is never counted.
                        if (child is ViewGroup) {
                            count += collectTextViews(view.getChildAt(i), outList)
                            continue
                        }

                        if (child is TextView) {
                            outList.add(child)
                        }
                        // Every non-group child counts as one leaf, whether or not it is a
                        // TextView.
                        count++
                    }

                } else {
                    if (view is TextView) {
                        outList.add(view)
                    }
                    // A non-group view passed as the root counts as a single leaf.
                    count = 1
                }

                count
            }
        }
    }

    /**
     * Runs on the main thread because the updaters touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: ChangeList) {
        Tag.logWithTag(
                "${StringDecoder.decode("")}${event.items.joinToString(StringDecoder.decode(""))}",
                StringDecoder.decode("")
        )

        // Fetches the status once, then applies it to each named item in the event.
        val deviceStatus = NewAppWidgetManager.getDeviceStatusFlow()

        // Each item string is compared with the decoded keys in order, and only the first match
        // runs. An item matching no key is ignored.
        event.items.forEach {
            when (it) {
                StringDecoder.decode("") -> updateBluetooth(deviceStatus)
                StringDecoder.decode("") -> updateWifi(deviceStatus)
                StringDecoder.decode("") -> updateBattery(deviceStatus)
                StringDecoder.decode("") -> updateBrightness(deviceStatus)
                StringDecoder.decode("") -> updateCellular(deviceStatus)
            }

        }
        // Pushes once after all listed items are applied, rather than once per item.
        pushWidgetUpdate()
    }

    /**
     * limitValue drives both the battery bar and its percentage text. Storage is shown as used
     * over total, scaled to 0–100.
     */
    private fun updateBattery(data: StorageState) {
        widgetView?.let { view ->
            view.findViewById<ProgressBar?>(com.telvalio.tcbz.R.id.pbBattery)?.progress = data.limitValue
            view.findViewById<TextView?>(com.telvalio.tcbz.R.id.tvBattery)?.text = "${data.limitValue}%"

            // The division is in floating point, so a total of zero gives NaN or infinity rather
            // than throwing.
            view.findViewById<CircularProgressBar?>(R.id.pbStorage)?.progress =
                    data.sdCardSpace.used * 100f / data.sdCardSpace.total

            view.findViewById<TextView?>(R.id.tvLastStorage)?.text =
                    "${StringDecoder.decode("")}${WidgetUtils.formatFileSize(data.sdCardSpace.used)}"

            view.findViewById<TextView?>(R.id.tvTotalStorage)?.text =
                    "${StringDecoder.decode("")}${WidgetUtils.formatFileSize(data.sdCardSpace.total)}"

        }
    }

    private fun updateBrightness(data: StorageState) {
        widgetView?.let { view ->
            val ivBrightness = view.findViewById<ImageView?>(R.id.ivBrightness)
            val tvBrightness = view.findViewById<TextView?>(R.id.tvBrightness)
            // Any interval above zero selects the first icon and label. Zero or a negative value
            // selects the second.
            if (data.interval > 0) {
                ivBrightness?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_4)
                tvBrightness?.text = StringDecoder.decode("")
            } else {
                ivBrightness?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_8)
                tvBrightness?.text = StringDecoder.decode("")
            }
        }
    }

    /**
     * The isVerbose flag alone picks between the two cellular icon and label pairs.
     */
    private fun updateCellular(data: StorageState) {
        widgetView?.let { view ->
            val ivIcon = view.findViewById<ImageView?>(R.id.ivCellular)
            val tvTitle = view.findViewById<TextView?>(R.id.tvCellular)
            if (data.isVerbose) {
                ivIcon?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_1)
                tvTitle?.text = StringDecoder.decode("")
            } else {
                ivIcon?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_5)
                tvTitle?.text = StringDecoder.decode("")
            }
        }
    }

    /**
     * The isEnabled flag alone picks between the two wifi icon and label pairs.
     */
    private fun updateWifi(data: StorageState) {
        widgetView?.let { view ->
            val ivIcon = view.findViewById<ImageView?>(R.id.ivWifi)
            val tvTitle = view.findViewById<TextView?>(R.id.tvWifi)
            if (data.isEnabled) {
                ivIcon?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_3)
                tvTitle?.text = StringDecoder.decode("")
            } else {
                ivIcon?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_7)
                tvTitle?.text = StringDecoder.decode("")
            }
        }
    }

    /**
     * The isLocked flag alone picks between the two bluetooth icon and label pairs.
     */
    private fun updateBluetooth(data: StorageState) {
        widgetView?.let { view ->
            val ivIcon = view.findViewById<ImageView?>(R.id.ivBluetooth)
            val tvTitle = view.findViewById<TextView?>(R.id.tvBluetooth)
            if (data.isLocked) {
                ivIcon?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_2)
                tvTitle?.text = StringDecoder.decode("")
            } else {
                ivIcon?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_6)
                tvTitle?.text = StringDecoder.decode("")
            }
        }
    }

}
