/*
 * Maps a widget's code string to the view that shows or edits it. Detail views come from
 * createDetailView, which matches bean.widgetCode against fixed values and builds one
 * SuperWidgetDetailView subclass with the given context. createFullScreenSuperWidget first narrows
 * this to two codes, then delegates to createDetailView and sizes the result to the screen.
 * createEditProvider follows the same pattern for a WidgetConfigEntity, handing the entity itself
 * to the chosen provider. No state is kept between calls, and any code without a branch yields
 * null, which callers must handle.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup

import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.CaihuiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.ColorfulDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.ComicStyleDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.GossipDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.JianyueLitiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.KatongxiongDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.KulomiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.MainchaoDahaiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.MarqueeDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.QuasiObjectDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.RobotWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SimpleMoonNightDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SmartPurpleDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.TaikongrenDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.YangyangyangDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.iOSDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.iOSQuasiObjectDetailView
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.WidgetType.*
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarRegularEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarStudentEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarWorkerEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockKulomiEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockSimpleEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockVitalityEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityAirConditionerEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFanEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFerrisWheelEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFlyingSpacemanEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityRecordEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityWoodenFishEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.DesktopAudioEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.DialEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.MemorialEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureCarouselEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureScrollEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureShakeAvatarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureVerticalAlbumEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureWallEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartAlipayOrWeChatEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartBarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartGridProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelAstronautEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelDinosaurEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelFatSharkEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelIOSStyleEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelSimpleWeatherEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelSmartEditProvider

/**
 * Holds no fields, so every call builds fresh views and nothing is cached or shared; passing the
 * same bean twice gives two separate view instances.
 */
object WidgetViewFactory {
    /**
     * Returns a screen-sized detail view only for the two codes in onlyWidget, and null for any
     * other code even when createDetailView could build one; for example, a Super_Gossip_46 bean
     * gives null here but a GossipDetailView from createDetailView.
     */
    fun createFullScreenSuperWidget(context: Context, bean: WidgetInfoBean): SuperWidgetDetailView? {
        //只有这2种超级小组件才支持展开
        val onlyWidget = listOf(
            WidgetType.Super_Marquee_46.code,
            WidgetType.Super_iOS_QuasiObject_46.code
        )
        // orEmpty lets a null widgetCode go through the membership test without an explicit null
        // check; the two-item list is rebuilt on each call.
        return if (bean.widgetCode.orEmpty() in onlyWidget) {
            // Because of the safe call, if createDetailView finds no match, apply is skipped and
            // null comes back; both codes in onlyWidget do have their own branches in
            // createDetailView.
            createDetailView(context,bean)?.apply {
                // ScreenUtils reports the screen width and height in pixels, so these layout
                // params ask the parent for the full screen size rather than wrap or match-parent
                // sizing.
                layoutParams = ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
            }
        } else {
            // Callers should read null as meaning this widget is not offered in expanded,
            // full-screen form.
            null
        }
    }

    /**
     * Builds a new detail view for the bean's code, passing only the context, so the returned view
     * gets nothing from the bean itself; codes with no branch give null and leave the fallback to
     * the caller.
     */
    fun createDetailView(context: Context,bean: WidgetInfoBean): SuperWidgetDetailView? {
       // when compares the code with each branch value by equality, from top to bottom, and stops
       // at the first match.
       return when(bean.widgetCode) {
           // The first eight branches compare against values returned by StringDecoder.decode,
           // which is called again each time createDetailView runs, instead of against WidgetType
           // constants.
           StringDecoder.decode("") -> RobotWidgetDetailView(context)
           StringDecoder.decode("") -> JianyueLitiDetailView(context)
           StringDecoder.decode("") -> MainchaoDahaiDetailView(context)
           StringDecoder.decode("") -> TaikongrenDetailView(context)
           StringDecoder.decode("") -> YangyangyangDetailView(context)
           StringDecoder.decode("") -> ColorfulDetailView(context)
           StringDecoder.decode("") -> CaihuiDetailView(context)

           StringDecoder.decode("") -> KatongxiongDetailView(context)
           // From here on, each branch uses the code of one Super_*_46 WidgetType entry and builds
           // its matching detail class; for example, Super_Marquee_46.code gives a
           // MarqueeDetailView.
           WidgetType.Super_iOS_46.code -> iOSDetailView(context)
           WidgetType.Super_QuasiObject_46.code -> QuasiObjectDetailView(context)
           WidgetType.Super_Kulomi_46.code -> KulomiDetailView(context)
           WidgetType.Super_ComicStyle_46.code -> ComicStyleDetailView(context)
           WidgetType.Super_Marquee_46.code -> MarqueeDetailView(context)
           WidgetType.Super_iOS_QuasiObject_46.code -> iOSQuasiObjectDetailView(context)
           WidgetType.Super_Smart_Purple_46.code -> SmartPurpleDetailView(context)
           WidgetType.Super_Gossip_46.code -> GossipDetailView(context)
           WidgetType.Super_Simple_MoonNight_46.code -> SimpleMoonNightDetailView(context)
           else -> null
       }
    }
    /**
     * 根据bean 的类型 创建相应的view
     */
    fun createEditProvider(gn: WidgetConfigEntity): BaseWidgetView? = gn.run {
        // run makes the entity this, so code reads gn.code and each provider receives the entity
        // itself. Because run is inline, return leaves createEditProvider directly. Unknown codes
        // give null, so callers must check before adding the view.
        return when (code) {
            // The 22, 42 and 44 size variants of one style share a single provider class, which
            // receives the whole entity and so can still read which size was chosen.
            XPanel_Classic_22.code, XPanel_Classic_42.code, XPanel_Classic_44.code -> XPanelClassicEditProvider(this)
            // One provider serves six differently named styles; adding a code to this list is
            // enough to route it to XPanelCuteEditProvider.
            XPanel_Pill.code, XPanel_Panda.code, XPanel_Strange_Face.code, XPanel_Expression_12.code, XPanel_Expression_21.code, XPanel_Mlik_TEA_BEAR_22.code -> XPanelCuteEditProvider(this)
            //酷炫超级小组件
            XPanel_Cool_22.code, XPanel_Cool_42.code, XPanel_Cool_44.code -> XPanelWidgetConfig(this)
            // As with the classic style, all three astronaut sizes go to one provider that is
            // built with the same entity.
            XPanel_Astronaut_22.code, XPanel_Astronaut_42.code, XPanel_Astronaut_44.code -> XPanelAstronautEditProvider(this)
            // DialEditProvider also takes Clock_Dial_Simple, a Clock_ entry, alongside the
            // XPanel_Dial_ codes, so these dial styles are grouped by provider rather than by name
            // prefix.
            XPanel_Dial_Macaron.code, XPanel_Dial_Taikongren.code, Clock_Dial_Simple.code, XPanel_Dial_Vintage.code, XPanel_Dial_Broken_Screen.code -> DialEditProvider(this)
            // Only the 42 code of the smart panel is listed, so it is the only smart code that
            // gets a provider here.
            XPanel_Smart_42.code -> XPanelSmartEditProvider(this)
            //恐龙
            XPanel_Dinosaur_22.code, XPanel_Dinosaur_42.code, XPanel_Dinosaur_44.code -> XPanelDinosaurEditProvider(this)
            //肥鲨鱼
            XPanel_Fat_Shark_22.code, XPanel_Fat_Shark_42.code, XPanel_Fat_Shark_44.code -> XPanelFatSharkEditProvider(this)
            //苹果色
            XPanel_Apple_Color_42.code, XPanel_Dial_AppleWatch.code -> XPanelIOSStyleEditProvider(this)
            // Both listed simple-weather sizes share XPanelSimpleWeatherEditProvider. Any other
            // weather code falls through to else and returns null.
            XPanel_Simple_Weather_22.code, XPanel_Simple_Weather_42.code -> XPanelSimpleWeatherEditProvider(this)

            /** 基础小组件 */
            //日历-学生
            Calender_Student_22.code, Calender_Student_42.code -> CalendarStudentEditProvider(this)
            //日历-上班
            Calendar_Worker_22.code, Calendar_Worker_42.code -> CalendarWorkerEditProvider(this)
            //日历-常规
            Calendar_Regular_1.code, Calendar_Regular_2.code -> CalendarRegularEditProvider(this)

            //时钟-酷乐米
            Clock_Kulomi_22.code, Clock_Kulomi_42.code -> ClockKulomiEditProvider(this)
            //时钟-简约
            Clock_Simple_22.code, Clock_Simple_42.code, Clock_Simple_44.code -> ClockSimpleEditProvider(this)
            //时钟-活力
            Clock_Vitality_22.code, Clock_Vitality_42.code -> ClockVitalityEditProvider(this)

            //快捷-支付宝、微信
            Quick_Start_Alipay_22.code, Quick_Start_Alipay_42.code, Quick_Start_Alipay_44.code, Quick_Start_WeChat_22.code, Quick_Start_WeChat_42.code, Quick_Start_WeChat_44.code -> QuickStartAlipayOrWeChatEditProvider(this)
            //快捷-搜索栏
            Quick_Start_Bar_12.code, Quick_Start_Bar_21.code, Quick_Start_Bar_22.code, Quick_Start_Bar_42.code, Quick_Start_Bar_44.code -> QuickStartBarEditProvider(this)
            //快捷-四宫格、动态
            Quick_Start_Grid_22.code,Quick_Start_Grid_42.code,Quick_Start_Grid_44.code-> QuickStartGridProvider(this)

            //创意-风扇
            Creativity_Fan1_22.code, Creativity_Fan2_22.code, Creativity_Fan3_22.code -> CreativityFanEditProvider(this)
            //创意-唱片机
            Creativity_Record1_22.code -> CreativityRecordEditProvider(this)
            //创意-木鱼
            Creativity_WoodenFish_22.code, Creativity_WoodenFish_42.code, Creativity_WoodenFish2_22.code, Creativity_WoodenFish2_42.code -> CreativityWoodenFishEditProvider(this)
            //创意-图片类
            Creativity_Spell_Rich_22.code, Creativity_Spell_Taohua_22.code, Creativity_Spell_Pingan_22.code, Creativity_Spell_Haoyun_22.code, Creativity_Spell_Haoyun2_22.code
            ,Picture_Christmas_Cake_22.code,Picture_Christmas_Atmosphere_22.code,Picture_Christmas_Tree_22.code
                -> CreativityPictureEditProvider(this)
            //创意-桌面音频
            Creativity_DesktopAudio_22.code, Creativity_DesktopAudio_42.code -> DesktopAudioEditProvider(this)
            //创意-飞行太空人
            Creativity_FlyingSpaceman_22.code -> CreativityFlyingSpacemanEditProvider(this)
            //创意-摩天轮
            Creativity_FerrisWheel_22.code -> CreativityFerrisWheelEditProvider(this)
            //创意-空调
            Creativity_AirConditioner_22.code, Creativity_AirConditioner_42.code->CreativityAirConditionerEditProvider(this)

            //照片-轮播
            Picture_Carousel_Normal_22.code, Picture_Carousel_Normal_42.code, Picture_Carousel_Normal_44.code,
            Picture_Loving_Couple_22.code,Picture_Loving_Couple_44.code,
            Picture_Polaroid_44.code,Picture_Film_44.code,
            Picture_Simple_Tv_44.code,
            Picture_MidAutumn_Day_44.code,Picture_National_Day_44.code,

            //圣诞照片
            Picture_Christmas_Cartoon_Old_Man_22.code,Picture_Christmas_Cartoon_Old_Man_44.code,
            Picture_Christmas_Tassel_22.code,Picture_Christmas_Tassel_44.code,
            Picture_Christmas_Cute_22.code,Picture_Christmas_Cute_44.code,
            Picture_Christmas_Boy_22.code,Picture_Christmas_Boy_44.code,
            Picture_Christmas_Photos_Frame_22.code,Picture_Christmas_Photos_Frame_44.code
                -> PictureCarouselEditProvider(this)
            // From here, each picture layout maps one code to its own provider; a new size of one
            // of these styles returns null until its code is added to a branch.
            Picture_Wall_Simple_42.code -> PictureWallEditProvider(this)
            // Only the 22 code of the shake-avatar picture is routed; it gets its own provider
            // rather than the shared carousel one above.
            Picture_Shake_Avatar_22.code -> PictureShakeAvatarEditProvider(this)
            // The vertical album is mapped through the WidgetType entry named
            // Picture_Vertail_Album_44, used as it stands.
            Picture_Vertail_Album_44.code -> PictureVerticalAlbumEditProvider(this)
            // The scroll picture style is listed only for its 42 code.
            Picture_Scroll_42.code -> PictureScrollEditProvider(this)
            // Memorial codes for the love, cute-rabbit and birthday themes share
            // MemorialEditProvider. It is the last branch before else, so any code not matched by
            // this point gives null.
            Memorial_Love_22.code, Memorial_Love_42.code, Memorial_Cute_Rabbit_22.code, Memorial_Cute_Rabbit_42.code, Memorial_Birthday_42.code -> MemorialEditProvider(this)
            else -> null
        }
    }
}
