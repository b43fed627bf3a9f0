package unnamed

import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * One video of a play list: its row, its address and the file it is cached in.
 */
class PlayerItem(val holder: BaseViewHolder, val url: String, val filePath: String)
