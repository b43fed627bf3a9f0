package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

/**
 * Shows a widget background chosen on the edit panel: a picked photo, a built-in picture or a
 * colour. A choice that carries none of them leaves the style's own background to [fallback].
 */
object BackgroundColorApplier {

    fun applyBackgroundColor(context: Context, view: ImageView, choose: BackgroundColorChoose, fallback: () -> Unit) {
        val path = choose.filePath
        val color = choose.color
        when {
            !path.isNullOrEmpty() -> {
                val bitmap = BitmapFactory.decodeFile(path)
                if (bitmap != null) view.setImageBitmap(bitmap) else fallback()
            }
            choose.resId != -1 -> view.setImageResource(choose.resId)
            !color.isNullOrEmpty() -> view.setImageDrawable(ColorDrawable(Color.parseColor(color)))
            else -> fallback()
        }
    }

    fun applyBackground(context: Context, view: ImageView, choose: BackgroundColorChoose, doOnCustom: () -> Unit) =
        applyBackgroundColor(context, view, choose, doOnCustom)

    fun apply(context: Context, view: ImageView, choose: BackgroundColorChoose, onColorApplied: () -> Unit) =
        applyBackgroundColor(context, view, choose, onColorApplied)
}
