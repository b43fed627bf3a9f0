/*
 * Draws an air-conditioner remote widget and turns its button taps into state changes.
 * performUpdate stores the context and renders the current AirConditionerWidgetManager state.
 * renderWidget draws a preview view offscreen into a bitmap and wires six buttons to broadcasts.
 * Those broadcasts come back through handleIntent, which checks the widget id and button name
 * before calling the matching manager operation. An EventBus state event re-renders through the
 * same renderWidget path.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.RemoteViews

import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetTransitAct
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerControlView
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.utils.AirConditionerWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 空调遥控创意_42 小组件处理器
 */
class AirConditionerWidgetProvider(
    appWidgetId: Int,
    widgetInfo: WidgetConfigEntity
) : BaseWidgetProvider(appWidgetId, widgetInfo) {

    /**
     * Null until performUpdate runs; while null, renderWidget returns without drawing, so a state
     * event that arrives first is dropped.
     */
    private var context: Context? = null

    /**
     * Runs on the main thread for each delivered AirConditionerWidgetState and draws that event's
     * state rather than rereading the manager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAirConditionerWidgetStateChange(state: AirConditionerWidgetState) {
        renderWidget(state)
    }

    override fun performUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        info: WidgetInfo,
        config: WidgetConfigEntity
    ) {
        this.context = context
        renderWidget(AirConditionerWidgetManager.instance.getState())
    }

    companion object {
        /**
         * These action names are shared by the intents built in bindBroadcastClick and the checks
         * in handleIntent. The per-button values must differ, because handleIntent's when takes
         * the first equal branch.
         */
        @JvmField
        val addCreativityAction = StringDecoder.decode("")
        @JvmField
        val extraKey = StringDecoder.decode("")
        @JvmField
        val stateAction = StringDecoder.decode("")
        @JvmField
        val modeAction = StringDecoder.decode("")
        @JvmField
        val speedAction = StringDecoder.decode("")
        @JvmField
        val addAction = StringDecoder.decode("")
        @JvmField
        val reduceAction = StringDecoder.decode("")
        @JvmField
        val sweepAction = StringDecoder.decode("")
    }

    private fun renderWidget(
        state: AirConditionerWidgetState
    ) {
        val context = context ?: return
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_creativity_air_conditioner_control_preview, null)
        // Falls back to the default config for this widget's code when the stored config can't be
        // parsed, so colour and alpha always have values.
        val config = widgetInfo.parseConfig(CreativityConfig::class.java)
            ?: CreativityConfig.createDefault(widgetInfo.code)


        val controlView = view.findViewById<AirConditionerControlView>(R.id.controlView)
        controlView.setState(state)
        controlView.setBackground(config.backgroundColor)
        controlView.setAlpha(config.alpha)

        val desktopRemote = createRemoteViews(context, R.layout.view_widget_creativity_air_conditioner_control_input)

        desktopRemote.setImageViewBitmap(
            R.id.bg,
            WidgetUtils.renderWidgetBitmap(view, widgetInfo)
        )
        // The bitmap only pictures the buttons; these six ids on the input layout take the taps,
        // each sending its own action name back to handleIntent.
        bindBroadcastClick(desktopRemote, R.id.ivState, stateAction)
        bindBroadcastClick(desktopRemote, R.id.ivMode, modeAction)
        bindBroadcastClick(desktopRemote, R.id.ivAdd, addAction)
        bindBroadcastClick(desktopRemote, R.id.ivReduce, reduceAction)
        bindBroadcastClick(desktopRemote, R.id.ivSpeed, speedAction)
        bindBroadcastClick(desktopRemote, R.id.ivSweep, sweepAction)

        // Taps outside the buttons reach rootView and open WidgetTransitAct; request code
        // appWidgetId + 1000 (1007 for widget 7) keeps each widget's activity intent separate.
        desktopRemote.setOnClickPendingIntent(
            R.id.rootView,
            PendingIntent.getActivity(
                context,
                appWidgetId + 1000,
                WidgetTransitAct.createIntent(context, appWidgetId, widgetInfo),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(appWidgetId, desktopRemote)
    }

    override fun handleIntent(context: Context, intent: Intent) {
        super.handleIntent(context, intent)
        // Intents for other widget instances, or without the id extra (read as -1), stop here
        // after super.handleIntent has already run.
        if (intent.getIntExtra(StringDecoder.decode(""), -1) != appWidgetId) {
            return
        }
        // Handling only changes manager state and does no redraw here; a type matching none of the
        // six actions does nothing.
        if (intent.action == addCreativityAction) {
            val type = intent.getStringExtra(extraKey)?:return
            when (type) {
                stateAction -> {
                    AirConditionerWidgetManager.instance.togglePower()
                    playSpecialEffect(context)
                }

                modeAction -> {
                    AirConditionerWidgetManager.instance.toggleMode()
                }

                speedAction -> {
                    AirConditionerWidgetManager.instance.cycleWindSpeed()
                }

                addAction -> {
                    AirConditionerWidgetManager.instance.increaseTemperature()
                }

                reduceAction -> {
                    AirConditionerWidgetManager.instance.decreaseTemperature()
                }

                sweepAction -> {
                    AirConditionerWidgetManager.instance.toggleWindDirection()
                }
            }
        }
    }

    private fun playSpecialEffect(context: Context) {
        val state = AirConditionerWidgetManager.instance.getState()
        if (!state.state) {
            return
        }

        // Any stored widget of this type with effect enabled is enough; the entity is only tested
        // for presence, and configs that fail to parse count as disabled.
        val widgetEntity = AppWidgetDatabase.getInstance().getConfigDao()
            .queryByType(WidgetType.Creativity_AirConditioner_42.code).firstOrNull { entity ->
                val config = entity.parseConfig(AirConditionerConfig::class.java)
                config?.effect == true
            }

        widgetEntity?.let {
            // Mode 1 picks the cold effect; any other mode value, e.g. 0 or 2, picks hot.
            val effect = if (state.mode == 1) SpecialEffects.Cold.effectName else SpecialEffects.Hot.effectName
            DesktopAudioWidgetManager.requestOverlayAndShowEffect(context, effect)
        }
    }

    private fun bindBroadcastClick(
        remote: RemoteViews,
        viewId: Int,
        extra: String
    ) {
        val ctx = context
        val intent = Intent(ctx, AppWidget22Provider::class.java)
        intent.putExtra(StringDecoder.decode(""), appWidgetId)
        intent.putExtra(extraKey, extra)
        intent.action = addCreativityAction
        // The request code is the view id because intent equality ignores extras; with one shared
        // code the six buttons would collapse into one PendingIntent whose extras
        // FLAG_UPDATE_CURRENT overwrites.
        remote.setOnClickPendingIntent(
            viewId,
            PendingIntent.getBroadcast(
                ctx, viewId, intent, PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
    }

}
