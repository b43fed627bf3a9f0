/*
 * Fills a list item's debug panel with the model's page number, exposure, intention percent, two
 * labels and two totals, each prefixed by text from KeyedTextHelper, and tints the panel by page
 * parity. The debug-mode check is made on each bind, and outside debug mode the panel root is
 * hidden instead.
 */
package unnamed

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/**
 * 绑定调试面板信息，非调试模式下隐藏面板
 */
object DebugInfoBinder {
    fun bindDebugInfo(itemView: View, model: BaseBean) {
        if (AdChannelHolder.isDebugMode()) {
            itemView.findViewById<TextView>(R.id.tvDebugPage).text =
                KeyedTextHelper.resolveText("") + model.pageNo
            itemView.findViewById<TextView>(R.id.tvDebugExposure).text =
                KeyedTextHelper.resolveText("") + model.wallpaperExposure
            itemView.findViewById<TextView>(R.id.tvDebugIntention).text =
                KeyedTextHelper.resolveText("") + model.wallpaperIntentionPercent
            itemView.findViewById<TextView>(R.id.tv1Tag).text =
                KeyedTextHelper.resolveText("") + model.primaryLabel
            itemView.findViewById<TextView>(R.id.tv2Tag).text =
                KeyedTextHelper.resolveText("") + model.secondaryLabel
            itemView.findViewById<TextView>(R.id.tv3).text =
                KeyedTextHelper.resolveText("") + model.totalWpShowCntStd
            itemView.findViewById<TextView>(R.id.tv4).text =
                KeyedTextHelper.resolveText("") + model.totalSetWpInteRate
            // Parity picks the colour: pageNo 4 takes the first, 5 the second, and a negative odd
            // value such as -3 gives -1 from % 2, so it also takes the second.
            val bgColor = if (model.pageNo % 2 == 0) Color.parseColor(KeyedTextHelper.resolveText(""))
            else Color.parseColor(KeyedTextHelper.resolveText(""))
            itemView.findViewById<LinearLayout>(R.id.llDebugRoot)
                .setBackgroundColor(bgColor)
        } else {
            // Only the root is hidden; the text views keep whatever they showed before.
            itemView.findViewById<LinearLayout>(R.id.llDebugRoot).visibility = View.GONE
        }
    }
}
