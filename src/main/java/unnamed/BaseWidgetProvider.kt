/*
 * Turns a widget configuration into a per-widget provider object and gives that object a
 * lifecycle. WidgetAdapterFactory.createAdapter reads the configuration's code and tests it
 * against an ordered chain of comparisons. It builds the matching BaseWidgetProvider subclass from
 * the widget id and configuration, and falls back to StyledWidgetProvider when nothing matches.
 * Each provider keeps a fixed widget id and a replaceable WidgetConfigEntity. start registers the
 * provider on the default EventBus when enabled and then calls onStart; stop unregisters and calls
 * onStop. Updates run refresh → performUpdate → onUpdate → onUpdateWidget, and helpers exist to
 * build RemoteViews, push them, and wrap the WidgetDetailAct.createIntent intent in an activity
 * PendingIntent.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CalendarRegularAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockKulomiAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockSimpleAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockVitalityAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFanAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFerrisWheelAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFlyingSpacemanAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityRecordAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.DesktopAudioAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.DialViewAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.PictureShakeAvatarAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.QuickStartBarAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.QuickStartGridAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.WoodenFishAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.XPanelAstronautAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.XPanelSmartAdapter

import org.greenrobot.eventbus.EventBus

abstract class BaseWidgetProvider(
    @get:JvmName("widgetIdValue") protected val widgetId: Int,
    @get:JvmName("widgetInfoValue") @set:JvmName("widgetInfoValue") protected var widgetInfo: WidgetConfigEntity,
    private val isEventBusEnabled: Boolean = true     // 是否启用事件总线（子类可控制）
) {
    /**
     * 工厂：根据WidgetConfigEntity的code创建对应的Adapter
     */
    object WidgetAdapterFactory {
        /**
         * Uses a subject-less when, so the conditions are checked top to bottom and the first true
         * branch decides the class; if a code appeared in two branches, the earlier one would win.
         * Each branch passes widgetInfo.widgetId and the whole widgetModel to the constructor.
         * Every path returns a BaseWidgetProvider, and unmatched codes get StyledWidgetProvider
         * rather than an exception or null. For example, a model whose code equals
         * WidgetType.Clock_Simple_42.code skips every earlier branch and yields
         * ClockSimpleAdapter.
         */
        fun createAdapter(context: Context, widgetInfo: WidgetInfo,widgetModel: WidgetConfigEntity): BaseWidgetProvider {
            // The code is read once, and every branch compares against this local value with ==,
            // which is equals in Kotlin and does not throw when code is null.
            val code = widgetModel.code
            return when {
                // This is the first condition, so these three StringDecoder.decode results are
                // matched before any WidgetType code is compared.
                code==StringDecoder.decode("") || code==StringDecoder.decode("") || code==StringDecoder.decode("")->{
                    // The explicit return leaves createAdapter right away. That gives the same
                    // result as the other branches, whose last expression becomes the value of the
                    // when.
                    return BasicWidgetAdapter(widgetInfo.widgetId,widgetModel)
                }

                // XPanel系列 - 宇航员
                code == WidgetType.XPanel_Astronaut_22.code ||
                        code == WidgetType.XPanel_Astronaut_42.code ||
                        code == WidgetType.XPanel_Astronaut_44.code -> {
                    XPanelAstronautAdapter(widgetInfo.widgetId, widgetModel)
                }

                // XPanel系列 - 酷系风格
                code == WidgetType.XPanel_Cool_22.code ||
                        code == WidgetType.XPanel_Cool_42.code ||
                        code == WidgetType.XPanel_Cool_44.code -> {
                    CoolXPanelAdapter(widgetInfo.widgetId, widgetModel)
                }

                // XPanel系列 - 丸子胶囊、熊猫、表情等角色
                code == WidgetType.XPanel_Pill.code ||
                        code == WidgetType.XPanel_Panda.code ||
                        code == WidgetType.XPanel_Strange_Face.code ||
                        code == WidgetType.XPanel_Expression_12.code ||
                        code == WidgetType.XPanel_Expression_21.code ||
                        code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                    XPanelCharacterAdapter(widgetInfo.widgetId, widgetModel)
                }

                // XPanel系列 - 表盘系列
                code == WidgetType.XPanel_Dial_Macaron.code ||
                        code == WidgetType.XPanel_Dial_Taikongren.code ||
                        code == WidgetType.Clock_Dial_Simple.code ||
                        code == WidgetType.XPanel_Dial_Vintage.code ||
                        code == WidgetType.XPanel_Dial_Broken_Screen.code -> {
                    // Clock_Dial_Simple is grouped with the XPanel dial codes here, so it builds
                    // DialViewAdapter and never reaches the Clock_Simple branch further down.
                    DialViewAdapter(widgetInfo.widgetId, widgetModel)
                }

                // XPanel系列 - 智能
                code == WidgetType.XPanel_Smart_42.code -> {
                    XPanelSmartAdapter(widgetInfo.widgetId, widgetModel)
                }

                // XPanel系列 - 恐龙
                code == WidgetType.XPanel_Dinosaur_22.code ||
                        code == WidgetType.XPanel_Dinosaur_42.code ||
                        code == WidgetType.XPanel_Dinosaur_44.code -> {
                    XPanelDinosaurWidget(widgetInfo.widgetId, widgetModel)
                }

                // XPanel系列 - 鲨鲨
                code == WidgetType.XPanel_Fat_Shark_22.code ||
                        code == WidgetType.XPanel_Fat_Shark_42.code ||
                        code == WidgetType.XPanel_Fat_Shark_44.code -> {
                    FatSharkAdapter(widgetInfo.widgetId, widgetModel)
                }

                // XPanel系列 - 缤纷炫輝panel
                code == WidgetType.XPanel_Apple_Color_42.code ||
                        code == WidgetType.XPanel_Dial_AppleWatch.code -> {
                    // XPanel_Dial_AppleWatch is routed to XPanelWidgetProvider together with
                    // XPanel_Apple_Color_42, not to DialViewAdapter with the other dial codes.
                    XPanelWidgetProvider(widgetInfo.widgetId, widgetModel)
                }

                // 简单天气系列
                code == WidgetType.XPanel_Simple_Weather_22.code ||
                        code == WidgetType.XPanel_Simple_Weather_42.code -> {
                    SimpleWeatherAdapter(widgetInfo.widgetId, widgetModel)
                }

                // 日历系列 - 学生
                code == WidgetType.Calender_Student_22.code ||
                        code == WidgetType.Calender_Student_42.code -> {
                    StudentCalendarAdapter(widgetInfo.widgetId, widgetModel)
                }

                // 日历系列 - 白领
                code == WidgetType.Calendar_Worker_22.code ||
                        code == WidgetType.Calendar_Worker_42.code -> {
                    CalendarWorkerWidget(widgetInfo.widgetId, widgetModel)
                }

                // 日历系列 - 通用
                code == WidgetType.Calendar_Regular_1.code ||
                        code == WidgetType.Calendar_Regular_2.code -> {
                    CalendarRegularAdapter(widgetInfo.widgetId, widgetModel)
                }

                // 时钟系列 - 库洛米
                code == WidgetType.Clock_Kulomi_22.code ||
                        code == WidgetType.Clock_Kulomi_42.code -> {
                    ClockKulomiAdapter(widgetInfo.widgetId, widgetModel)
                }

                // 时钟系列 - 简约
                code == WidgetType.Clock_Simple_22.code ||
                        code == WidgetType.Clock_Simple_42.code ||
                        code == WidgetType.Clock_Simple_44.code -> {
                    ClockSimpleAdapter(widgetInfo.widgetId, widgetModel)
                }

                // 时钟系列 - 活力
                code == WidgetType.Clock_Vitality_22.code ||
                        code == WidgetType.Clock_Vitality_42.code -> {
                    ClockVitalityAdapter(widgetInfo.widgetId, widgetModel)
                }

                // 快速启动系列 - App样式
                code == WidgetType.Quick_Start_Alipay_42.code ||
                        code == WidgetType.Quick_Start_WeChat_42.code ||
                        code == WidgetType.Quick_Start_Alipay_44.code ||
                        code == WidgetType.Quick_Start_WeChat_44.code ||
                        code == WidgetType.Quick_Start_WeChat_22.code ||
                        code == WidgetType.Quick_Start_Alipay_22.code -> {
                    QuickStartAppAdapter(widgetInfo.widgetId, widgetModel)
                }

                // 快速启动系列 - 栏目样式
                code == WidgetType.Quick_Start_Bar_12.code ||
                        code == WidgetType.Quick_Start_Bar_21.code ||
                        code == WidgetType.Quick_Start_Bar_22.code ||
                        code == WidgetType.Quick_Start_Bar_42.code ||
                        code == WidgetType.Quick_Start_Bar_44.code -> {
                    QuickStartBarAdapter(widgetInfo.widgetId, widgetModel)
                }

                // 快速启动系列 - 宫格样式
                code == WidgetType.Quick_Start_Grid_22.code ||
                        code == WidgetType.Quick_Start_Grid_42.code ||
                        code == WidgetType.Quick_Start_Grid_44.code -> {
                    QuickStartGridAdapter(widgetInfo.widgetId, widgetModel)
                }

                // 创意多功能 - 风扇
                code == WidgetType.Creativity_Fan1_22.code ||
                        code == WidgetType.Creativity_Fan2_22.code ||
                        code == WidgetType.Creativity_Fan3_22.code -> {
                    CreativityFanAdapter(widgetInfo.widgetId, widgetModel)
                }

                // 创意多功能 - 唱片
                code == WidgetType.Creativity_Record1_22.code -> {
                    CreativityRecordAdapter(widgetInfo.widgetId, widgetModel)
                }

                // 创意多功能 - 木鱼
                code == WidgetType.Creativity_WoodenFish_22.code ||
                        code == WidgetType.Creativity_WoodenFish_42.code||
                        code == WidgetType.Creativity_WoodenFish2_22.code ||
                        code == WidgetType.Creativity_WoodenFish2_42.code -> {
                    WoodenFishAdapter(widgetInfo.widgetId, widgetModel)
                }

                // 创意多功能 - 灵签及圣诞图片
                code == WidgetType.Creativity_Spell_Rich_22.code||
                        code == WidgetType.Creativity_Spell_Taohua_22.code||
                        code == WidgetType.Creativity_Spell_Pingan_22.code||
                        code == WidgetType.Creativity_Spell_Haoyun_22.code ||
                        code == WidgetType.Creativity_Spell_Haoyun2_22.code ||
                        code == WidgetType.Picture_Christmas_Cake_22.code ||
                        code == WidgetType.Picture_Christmas_Atmosphere_22.code ||
                        code == WidgetType.Picture_Christmas_Tree_22.code
 -> {
                    // Three Christmas picture codes (Cake, Atmosphere, Tree) share this class with
                    // the Spell codes. The remaining Picture_Christmas codes are listed in the
                    // PictureCarouselWidget branch below.
                    SpellBlessingAdapter(widgetInfo.widgetId, widgetModel)
                }


                // 创意多功能 - 桌面音频
                code == WidgetType.Creativity_DesktopAudio_22.code ||
                        code == WidgetType.Creativity_DesktopAudio_42.code -> {
                    DesktopAudioAdapter(widgetInfo.widgetId, widgetModel)
                }

                // 创意多功能 - 太空人飞行
                code == WidgetType.Creativity_FlyingSpaceman_22.code -> {
                    CreativityFlyingSpacemanAdapter(widgetInfo.widgetId, widgetModel)
                }

                // 创意多功能 - 摩天轮
                code == WidgetType.Creativity_FerrisWheel_22.code -> {
                    CreativityFerrisWheelAdapter(widgetInfo.widgetId, widgetModel)
                }

                // 空调系列
                code == WidgetType.Creativity_AirConditioner_22.code -> {
                    // The two AirConditioner codes map to different classes: the _22 code builds
                    // AirConditionerWidgetProvider here, and the _42 code builds
                    // AirConditionerLargeAdapter in the next branch.
                    AirConditionerWidgetProvider(widgetInfo.widgetId, widgetModel)
                }
                code == WidgetType.Creativity_AirConditioner_42.code -> {
                    AirConditionerLargeAdapter(widgetInfo.widgetId, widgetModel)
                }

                // 图片系列 - 轮播
                code == WidgetType.Picture_Carousel_Normal_22.code ||
                        code == WidgetType.Picture_Carousel_Normal_42.code ||
                        code == WidgetType.Picture_Carousel_Normal_44.code||
                        code == WidgetType.Picture_Loving_Couple_22.code ||
                        code == WidgetType.Picture_Loving_Couple_44.code ||
                        code == WidgetType.Picture_Polaroid_44.code||
                        code == WidgetType.Picture_Film_44.code ||
                        code == WidgetType.Picture_Simple_Tv_44.code ||
                        code == WidgetType.Picture_MidAutumn_Day_44.code ||
                        code == WidgetType.Picture_National_Day_44.code ||
                        code == WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code ||
                        code == WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code ||
                        code == WidgetType.Picture_Christmas_Tassel_22.code ||
                        code == WidgetType.Picture_Christmas_Tassel_44.code ||
                        code == WidgetType.Picture_Christmas_Cute_22.code ||
                        code == WidgetType.Picture_Christmas_Cute_44.code ||
                        code == WidgetType.Picture_Christmas_Boy_22.code ||
                        code == WidgetType.Picture_Christmas_Boy_44.code ||
                        code == WidgetType.Picture_Christmas_Photos_Frame_22.code ||
                        code == WidgetType.Picture_Christmas_Photos_Frame_44.code
-> {
                    // Twenty codes share this one class, covering the carousel, couple, polaroid,
                    // film, TV, holiday and most Christmas picture codes. Adding a new picture
                    // code here sends it to PictureCarouselWidget without any other change.
                    PictureCarouselWidget(widgetInfo.widgetId, widgetModel)
                }

                // 图片系列 - 照片墙
                code == WidgetType.Picture_Wall_Simple_42.code -> {
                    WallPictureAdapter(widgetInfo.widgetId, widgetModel)
                }

                // 图片系列 - 晃动头像
                code == WidgetType.Picture_Shake_Avatar_22.code -> {
                    PictureShakeAvatarAdapter(widgetInfo.widgetId, widgetModel)
                }

                // 图片系列 - 竖版相册
                code == WidgetType.Picture_Vertail_Album_44.code -> {
                    VerticalAlbumAdapter(widgetInfo.widgetId, widgetModel)
                }

                // 图片系列 - 滚动图
                code == WidgetType.Picture_Scroll_42.code -> {
                    ScrollPictureAdapter(widgetInfo.widgetId, widgetModel)
                }

                // 纪念日系列
                code == WidgetType.Memorial_Love_22.code ||
                        code == WidgetType.Memorial_Love_42.code ||
                        code == WidgetType.Memorial_Cute_Rabbit_22.code ||
                        code == WidgetType.Memorial_Cute_Rabbit_42.code ||
                        code == WidgetType.Memorial_Birthday_42.code -> {
                    MemorialAdapter(widgetInfo.widgetId, widgetModel)
                }

                // 超级小组件系列
                code == WidgetType.Super_Robot_46.code -> {
                    // From here to the end, each Super_…_46 code maps to its own class, one code
                    // per branch.
                    SuperRobotAdapter(widgetInfo.widgetId, widgetModel)
                }

                code == WidgetType.Super_Weiniwu_46.code -> {
                    WeiniwuDayWidgetProvider(widgetInfo.widgetId, widgetModel)
                }

                code == WidgetType.Super_Colorful_46.code -> {
                    DayCountWidget(widgetInfo.widgetId, widgetModel)
                }

                code == WidgetType.Super_Mianchaodahai_46.code -> {
                    DaysLeftWidgetProvider(widgetInfo.widgetId, widgetModel)
                }

                code ==WidgetType.Super_Cartoonbear_46.code-> {
                    LeftDayWidget(widgetInfo.widgetId, widgetModel)
                }

                code ==WidgetType.Super_Yangyangyang_46.code-> {
                    SuperYangAdapter(widgetInfo.widgetId, widgetModel)
                }

                code ==WidgetType.Super_Caihui_46.code-> {
                    SuperCaihuiAdapter(widgetInfo.widgetId, widgetModel)
                }

                code ==WidgetType.Super_Taikongren_46.code-> {
                    SuperAstronautAdapter(widgetInfo.widgetId, widgetModel)
                }


                code ==WidgetType.Super_iOS_46.code-> {
                    IosSuperWidget(widgetInfo.widgetId, widgetModel)
                }

                code ==WidgetType.Super_QuasiObject_46.code-> {
                    SuperQuasiObjectAdapter(widgetInfo.widgetId, widgetModel)
                }

                code ==WidgetType.Super_Kulomi_46.code-> {
                    KulomiWidgetProvider(widgetInfo.widgetId, widgetModel)
                }

                code ==WidgetType.Super_ComicStyle_46.code-> {
                    ComicStyleWidgetProvider(widgetInfo.widgetId, widgetModel)
                }

                code ==WidgetType.Super_Marquee_46.code-> {
                    SuperMarqueeAdapter(widgetInfo.widgetId, widgetModel)
                }

                code ==WidgetType.Super_iOS_QuasiObject_46.code-> {
                    SuperIosQuasiObjectAdapter(widgetInfo.widgetId, widgetModel)
                }

                code ==WidgetType.Super_Smart_Purple_46.code-> {
                    WeatherWidgetProvider(widgetInfo.widgetId, widgetModel)
                }

                code ==WidgetType.Super_Gossip_46.code-> {
                    SuperGossipAdapter(widgetInfo.widgetId, widgetModel)
                }

                code ==WidgetType.Super_Simple_MoonNight_46.code-> {
                    // This is the last explicit branch; any code not matched by now falls to the
                    // default StyledWidgetProvider.
                    SuperMoonNightAdapter(widgetInfo.widgetId, widgetModel)
                }

                else -> {
                    // 默认适配器
                    StyledWidgetProvider(widgetInfo.widgetId, widgetModel)
                }
            }
        }
    }



    /**
     * 创建PendingIntent的通用方法
     */
    fun createPendingIntent(context: Context,widgetId: Int): PendingIntent {
        // The intent uses the widgetId parameter, not this object's widgetId, together with the
        // current widgetInfo. Calling refresh or setWidgetInfo first therefore changes what the
        // intent carries.
        val intent = WidgetDetailAct.createIntent(context, widgetId, widgetInfo)
        // The request code is offset from the widget id, so widget 5 gets 1005 and widget 6 gets
        // 1006. Different widgets then do not share one PendingIntent. FLAG_UPDATE_CURRENT makes a
        // repeated call for the same widget replace the extras of the existing PendingIntent
        // instead of keeping the old ones.
        return PendingIntent.getActivity(
            context, widgetId+1000, intent, PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * 启动逻辑：根据配置执行初始化操作
     */
    fun start() {
        // EventBus.register throws if the subscriber has no @Subscribe methods or is already
        // registered. With the flag on, a subclass must declare a subscriber method, and start
        // must not be called twice without a stop in between.
        if (isEventBusEnabled) {
            EventBus.getDefault().register(this)
        }
        // Registration happens before onStart, so events posted while onStart runs can already
        // reach this object's subscriber methods.
        onStart()
    }

    /**
     * 子类实现：具体启动逻辑
     */
    open fun onStart(){}

    /**
     * 通用处理Intent
     */
    open fun handleIntent(context: Context, intent: Intent){}

    /**
     * 更新执行逻辑：更新小部件状态
     */
    open fun performUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        info: WidgetInfo,
        newModel: WidgetConfigEntity
    ) {
        // performUpdate, onUpdate and onUpdateWidget form a chain in which each step only calls
        // the next. A subclass may override any level, but if it overrides a higher one without
        // calling super, the lower hooks are skipped.
        onUpdate(context, appWidgetManager, info, newModel)
    }

    /**
     * 子类实现：更新逻辑的另一名称
     */
    open fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        info: WidgetInfo,
        newModel: WidgetConfigEntity
    ) {
        // Only forwards to onUpdateWidget, whose default body does nothing. An unmodified subclass
        // therefore does no drawing on update.
        onUpdateWidget(context, appWidgetManager, info, newModel)
    }

    /**
     * Lowest update hook. The info and newModel arguments are the same objects refresh received.
     */
    open fun onUpdateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        info: WidgetInfo,
        newModel: WidgetConfigEntity
    ) {}

    /**
     * 停止逻辑：根据配置清理资源
     */
    fun stop() {
        // The isRegistered check lets stop run without a prior start, or twice, without an
        // unregister error. onStop still runs on every call, whatever the registration state.
        if (isEventBusEnabled && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        onStop()
    }

    /**
     * 子类实现：具体停止逻辑
     */
    open fun onStop(){}

    /**
     * 通用回调方法：接收广播事件时的处理逻辑
     */
    fun onReceive(context: Context, intend: Intent) {
        // Every received intent is passed unchanged to handleIntent. Subclasses act on broadcasts
        // by overriding handleIntent, because onReceive itself cannot be overridden.
        handleIntent(context,intend)
    }

    /**
     * 更新小部件UI
     */
    fun updateWidget(context: Context, views: RemoteViews) {
        // The manager instance is looked up on each call instead of being stored, so no Context or
        // manager is kept on this object.
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // Pushes the given views for this object's widgetId only. They replace that widget's whole
        // layout, not just the views that changed.
        appWidgetManager.updateAppWidget(widgetId, views)
    }

    /**
     * 创建RemoteViews
     */
    fun createRemoteViews(context: Context, layoutId: Int): RemoteViews {
        // The RemoteViews are tied to the calling app's package name, so layoutId must be a layout
        // resource from that same package.
        return RemoteViews(context.packageName, layoutId)
    }

    // 提供访问器方法，避免直接访问属性
    fun getWidgetId(): Int = widgetId
    /**
     * Subclass-facing alias that always returns the same fixed widgetId.
     */
    protected val appWidgetId: Int get() = widgetId
    fun isEventBusEnabled(): Boolean = isEventBusEnabled

    /**
     * Entry point for applying a new configuration to an existing provider without creating a new
     * one through the factory.
     */
    fun refresh(context: Context, appWidgetManager: AppWidgetManager,
                     info: WidgetInfo, newModel: WidgetConfigEntity) {
        // The new model is stored before the update chain runs. Anything the update reads through
        // widgetInfo, such as createPendingIntent, then sees newModel rather than the old
        // configuration.
        this.widgetInfo = newModel
        performUpdate(context, appWidgetManager, info, newModel)
    }

    // 设置WidgetConfigEntity
    fun setWidgetInfo(info: WidgetConfigEntity) {
        // Replaces the configuration without triggering an update. The widget only shows the
        // change after the next refresh or performUpdate.
        this.widgetInfo = info
    }

    /**
     * Returns the current configuration, which is the last value given to the constructor, refresh
     * or setWidgetInfo.
     */
    fun getWidgetInfo(): WidgetConfigEntity {
        return widgetInfo
    }
}
