package unnamed

import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

interface CategoryView : BaseCallback {
    fun onCategoriesLoaded(list: ArrayList<CategoryBean>)
}
