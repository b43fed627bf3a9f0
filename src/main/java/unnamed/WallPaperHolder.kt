/*
 * Bundles a view holder and a WallPaperBean in one mutable data class.
 */
package unnamed

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

data class WallPaperHolder(var holder: BaseViewHolder, var bean: WallPaperBean)
