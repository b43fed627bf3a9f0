/*
 * Sets a TextView's color from a ColorBean, or runs the callback instead when the bean is
 * disabled.
 */
package unnamed

import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

object ColorApplier {
    fun applyColor(
        view: TextView,
        bean: ColorBean,
        function: () -> Unit
    ) {
        if (bean.disable){
            function()
            return
        }
        view.setTextColor(bean.color)
    }


}
