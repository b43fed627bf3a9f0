package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.widget.WidgetCourseAct

/** Opens the widget tutorial page (WidgetCourseAct) from the widget guide buttons. */
object PageRouter {
    fun open(context: Context) {
        val intent = Intent(context, WidgetCourseAct::class.java)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun route(context: Context) = open(context)
}
