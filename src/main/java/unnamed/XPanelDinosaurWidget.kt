/*
 * Redraws one dinosaur-style XPanel home-screen widget. It inflates an ordinary view for the
 * widget's size code, lets XPanelDinosaurLogic fill it and apply the stored colors and alpha,
 * renders it to a bitmap, and pushes that bitmap inside RemoteViews to AppWidgetManager. A redraw
 * runs when performUpdate is called, which also supplies the Context, and again on each ChangeList
 * event on the main thread. Events that arrive before the first performUpdate do nothing, because
 * no Context is stored yet.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RemoteViews

import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelDinosaurLogic

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class XPanelDinosaurWidget(
    appWidgetId: Int,
    info: WidgetConfigEntity
) : BaseWidgetProvider(appWidgetId, info) {
    private val dinosaurLogic = XPanelDinosaurLogic()
    /**
     * Set only by performUpdate and reused by later redraws triggered by events.
     */
    private lateinit var mContext: Context

    private fun upDateUI() {
        if (!this::mContext.isInitialized) return
        // Any code other than the 42 and 44 variants, 22 included, falls to the 22 layout.
        val layoutRes = when (widgetInfo.getCode()) {
            WidgetType.XPanel_Dinosaur_42.code -> {
                R.layout.view_widget_xpanel_dinosaur_42_1
            }
            WidgetType.XPanel_Dinosaur_44.code -> {
                R.layout.view_widget_xpanel_dinosaur_44_1
            }
            else -> R.layout.view_widget_xpanel_dinosaur_22_1
        }
        val layoutView: View = LayoutInflater.from(mContext)
            .inflate(
                layoutRes,
                null
            )
        // A missing or unparseable config falls back to the default for this widget's code.
        val xPanelConfig: XPanelConfig = widgetInfo.parseConfig<XPanelConfig>(XPanelConfig::class.java)
            ?: XPanelConfig.defaultConfig(widgetInfo.getCode())
        // collectTextViews runs on the freshly inflated view before the text-color, background and
        // alpha steps that follow.
        dinosaurLogic.collectTextViews(layoutView)
        dinosaurLogic.updateWidget(layoutView, widgetInfo)
        dinosaurLogic.updateTextColor(xPanelConfig.textColor, widgetInfo)
        dinosaurLogic.updateBackgroundColor(layoutView, xPanelConfig.backgroundColor, widgetInfo)
        dinosaurLogic.setBackgroundAlpha(layoutView, xPanelConfig.alpha)
        // The host layout is chosen by the same code rule; the 22 case uses a shared custom
        // template.
        val layoutRemoteRes = when (widgetInfo.getCode()) {
            WidgetType.XPanel_Dinosaur_42.code -> {
                R.layout.layout_widget_xpanel_dinosaur_42_1
            }
            WidgetType.XPanel_Dinosaur_44.code -> {
                R.layout.layout_widget_xpanel_dinosaur_44_1
            }
            else -> R.layout.layout_widget_custom_remote_temple_22
        }
        // The whole inflated view becomes one bitmap on R.id.bg, so its text and colors are fixed
        // as they stand at this moment.
        val remoteView: RemoteViews = createRemoteViews(mContext, layoutRemoteRes)
        remoteView.setImageViewBitmap(
            R.id.bg,
            WidgetUtils.viewToBitmap(
                layoutView,
                widgetInfo
            )
        )
        // Only the sizes other than 22 bind the cellular and wifi icons to their own click
        // intents.
        if (widgetInfo.getCode() != WidgetType.XPanel_Dinosaur_22.code) {
            WidgetUtils.setClickIntent(remoteView, mContext, R.id.ivCellular, appWidgetId, WidgetUtils.enter2CellularIntent())
            WidgetUtils.setClickIntent(remoteView, mContext, R.id.ivWifi, appWidgetId, WidgetUtils.createNewTaskIntent())
        }
        // The root view gets the provider's pending intent for this widget id.
        remoteView.setOnClickPendingIntent(R.id.rootView, createPendingIntent(mContext, appWidgetId))
        AppWidgetManager.getInstance(mContext).updateAppWidget(appWidgetId, remoteView)
    }

    /**
     * Only context is read here; the other parameters are ignored, and the redraw uses the entity
     * and id given to the constructor.
     */
    override fun performUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        appWidgetId: WidgetConfigEntity
    ) {
        mContext = context
        upDateUI()
    }


    /**
     * Any ChangeList message triggers a full redraw, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(po: ChangeList) {
        upDateUI()
    }
}
