/*
 * Turns a WidgetBean into the RemoteViews subclass that renders it. create logs the bean, compares
 * its code against a series of decoded string constants and returns a new instance from the first
 * branch that matches, and falls back to DefaultRemoteViews when none does. createDynamic skips
 * the lookup entirely. Some branches rename the bean before building the view, so callers see the
 * changed name afterward.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.DynamicWallpaperRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.IconRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.QuickEntryRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.WeekRemoteViews

/**
 * 描述：根据小组件代码创建对应的 RemoteViews，未匹配时使用默认样式
 */
object WidgetRemoteViewsFactory2 {

    /**
     * Always builds the dynamic wallpaper view, whatever bean.code holds.
     */
    fun createDynamic(context: Context, widgetBean: WidgetBean):BaseRemoteViews{
        return DynamicWallpaperRemoteViews(context,widgetBean)
    }

    fun create(context: Context, bean: WidgetBean):BaseRemoteViews{

        // Logs the widget code and appWidgetId between decoded label text before any branch runs.
        Tag.infoTag("${StringDecoder.decode("")}${bean.code}${StringDecoder.decode("")}${bean.appWidgetId} ")


        // Branch conditions are evaluated from top to bottom, and each constant is decoded only
        // when its branch is reached, so a code matched near the end decodes every earlier
        // constant first; the first constant equal to the code wins, and its view is returned at
        // once.
        when(bean.code){
            //-------------------小组件样式----------------------
            StringDecoder.decode("") -> {
               return ClockRemoteViews(context,bean)
            }
            StringDecoder.decode("") -> {
                return IconRemoteViews(context,bean)
            }
            StringDecoder.decode("") -> {
                return CalendarRemoteViews(context,bean)
            }
            StringDecoder.decode("") -> {
                // Overwrites the name on the caller's bean before the view is built, so
                // QuickEntryRemoteViews receives the new name and it stays on the bean afterward.
                bean.name = StringDecoder.decode("")
                return QuickEntryRemoteViews(context,bean)
            }
            StringDecoder.decode("") -> {
                return PhotoRemoteViews(context,bean)
            }
            StringDecoder.decode("") -> {
                // Applies the same renaming as the quick entry branch before WeekRemoteViews is
                // created.
                bean.name = StringDecoder.decode("")
                return WeekRemoteViews(context,bean)
            }
            StringDecoder.decode("") -> {
                return NoteRemoteViews(context,bean)
            }
            StringDecoder.decode("") -> {
                return WeatherRemoteViews(context,bean)
            }
            StringDecoder.decode("") -> {
                return SmallClockRemoteViews(context,bean)
            }
            StringDecoder.decode("") -> {
                return SmallCalendarRemoteViews(context,bean)
            }
            StringDecoder.decode("") -> {
                return SmallPhotoRemoteViews(context,bean)
            }
            StringDecoder.decode("") -> {
                return SmallNoteRemoteViews(context,bean)
            }
            StringDecoder.decode("") -> {
                return SmallWeatherRemoteViews(context,bean)
            }
            StringDecoder.decode("") -> {
                return LargeClockRemoteViews(context,bean)
            }
            StringDecoder.decode("") -> {
                return LargeCalendarRemoteViews(context,bean)
            }
            StringDecoder.decode("") -> {
                return LargePhotoRemoteViews(context,bean)
            }
            StringDecoder.decode("") -> {
                return LargeNoteRemoteViews(context,bean)
            }
            StringDecoder.decode("") -> {
                return BatteryWidgetViews(context,bean)
            }
            StringDecoder.decode("") -> {
                return ShortcutRemoteViewsB(context,bean)
            }
            StringDecoder.decode("") -> {
                return DateTimeRemoteViews2(context,bean)
            }
            StringDecoder.decode("") -> {
                return ShortcutRemoteViewsD(context,bean)
            }
            StringDecoder.decode("") -> {
                return ShortcutRemoteViewsE(context,bean)
            }

            StringDecoder.decode("") -> {
                return ShortcutRemoteViewsF(context,bean)
            }
            StringDecoder.decode("") -> {
                return ShortcutRemoteViewsG(context,bean)
            }
            StringDecoder.decode("") -> {
                return ShortcutRemoteViewsH(context,bean)
            }
            StringDecoder.decode("") -> {
                return ShortcutRemoteViewsI(context,bean)
            }
            StringDecoder.decode("") -> {
                return TimerRemoteViewsA(context,bean)
            }
            StringDecoder.decode("") -> {
                return DayCodeRemoteViews(context,bean)
            }


            // The Style variants follow the same pattern, and each returns a new view built from
            // the unchanged bean.
            StringDecoder.decode("") -> {
                return StyleRemoteViewsA(context,bean)
            }
            StringDecoder.decode("") -> {
                return StyleRemoteViewsB(context,bean)
            }
            StringDecoder.decode("") -> {
                return StyleRemoteViewsC(context,bean)
            }
            StringDecoder.decode("") -> {
                return StyleRemoteViewsD(context,bean)
            }
            StringDecoder.decode("") -> {
                return StyleRemoteViewsE(context,bean)
            }
            StringDecoder.decode("") -> {
                return StyleRemoteViewsF(context,bean)
            }
            else -> {}
        }
        // Reached only when no branch matched, since every branch returns; the else arm does
        // nothing, so control falls through to the default view sized from the bean.
        return DefaultRemoteViews(context,bean)
    }

}
