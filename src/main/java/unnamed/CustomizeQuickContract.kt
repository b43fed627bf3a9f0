package unnamed

import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean

/** What the custom shortcut list asks of its page: change a row, empty a row, add a row. */
interface CustomizeQuickContract {
    fun updateItem(updateItemPosition: Int, customizeQuickBean: CustomizeQuickBean)
    fun clearItem(currentItemPosition: Int)
    fun addNewItem()
}
