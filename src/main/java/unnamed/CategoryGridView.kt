/*
 * Callback through which a page receives the loaded category list.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

interface CategoryGridView : BaseCallback {
    fun onCategoriesLoaded(list: ArrayList<CategoryBean>)
}
