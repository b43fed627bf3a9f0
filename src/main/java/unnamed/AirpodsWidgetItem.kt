package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum

/** One earphone pop-up style offered on AirpodsMainAct: the server's widget entry and its local style. */
class AirpodsWidgetItem(val widgetInfo: WidgetInfoBean, val style: AirpodsStyleEnum)
