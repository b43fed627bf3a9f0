package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.widget.Toast

/** A toast that shows the given layout instead of a plain text. */
class CustomToast(private val context: Context, private val layout: Int) {
    fun show() {
        Toast(context.applicationContext).apply {
            duration = Toast.LENGTH_SHORT
            @Suppress("DEPRECATION")
            view = LayoutInflater.from(context).inflate(layout, null)
        }.show()
    }
}
