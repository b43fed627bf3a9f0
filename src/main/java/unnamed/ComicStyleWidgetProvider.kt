/*
 * Draws a home-screen widget by rendering an inflated comic-style layout into a bitmap and pushing
 * it, with click targets, through AppWidgetManager. performUpdate stores the context and triggers
 * refreshWidget, and main-thread change events call refreshWidget again with that stored context.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater

import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ComicStyleWidgetProvider(
    widgetId: Int,
    person: WidgetConfigEntity
) : BaseWidgetProvider(widgetId, person) {

    private val previewHolder = ComicStyleHelper()
    /**
     * Null until performUpdate runs, so any refresh before then does nothing.
     */
    private var context: Context? = null

    private fun refreshWidget() {
        val ctx = this.context ?: return

        val previewView =
            LayoutInflater.from(ctx).inflate(R.layout.view_super_widget_comic_style_46_1, null)
        // The inflated view is only an offscreen source for the bitmap; the widget itself shows
        // the captured image in ivBg.
        previewHolder.bind(previewView)

        val widget = createRemoteViews(ctx, R.layout.layout_super_widget_comic_style_46_1)
        widget.setImageViewBitmap(
            R.id.ivBg,
            WidgetUtils.captureWidgetBitmap(previewView, getWidgetInfo())
        )

        WidgetUtils.setClickIntent(
            widget, ctx, R.id.ivAlipay, getWidgetId(), WidgetUtils.createDefaultViewIntent()
        )
        WidgetUtils.setClickIntent(
            widget, ctx, R.id.ivWechat, getWidgetId(), WidgetUtils.createComponentIntent()
        )
        WidgetUtils.setClickIntent(
            widget, ctx, R.id.ivQQ, getWidgetId(),
            WidgetUtils.createShortcutIntent(AppEnum.QQ.appPackage)
        )
        WidgetUtils.setClickIntent(
            widget, ctx, R.id.ivTel, getWidgetId(), WidgetUtils.getSettingsAppIntent()
        )
        // The root click passes the widget id plus 1000 rather than the plain id the four icons
        // use, keeping its value apart from theirs.
        WidgetUtils.setClickIntent(
            widget, ctx, R.id.rootView, getWidgetId() + 1000, WidgetUtils.createWidgetSetupIntent()
        )

        val manager = AppWidgetManager.getInstance(ctx)
        manager.updateAppWidget(getWidgetId(), widget)
    }

    override fun performUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        showInfo: WidgetConfigEntity
    ) {
        this.context = context
        refreshWidget()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(po: ChangeList) {
        // Refreshes once per matching item, so a list containing both keys redraws the widget
        // twice.
        po.items.forEach {
            if (it == KeyedTextHelper.resolveText("") || it == KeyedTextHelper.resolveText("")) {
                refreshWidget()
            }
        }
    }
}
