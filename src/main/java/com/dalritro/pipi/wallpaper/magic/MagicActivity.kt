/*
 * Tabbed screen that builds its tabs from categories. loadCategories asks HomePresenter for
 * categories with argument 3, and the result arrives through the CategoryGridView callback
 * onCategoriesLoaded, which passes the list to updateCategories. Each category becomes a
 * MagicItemFragment. A load error shows the no-network state.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.CategoryGridView
import unnamed.StringDecoder

/**
 *
 * Describe: 魔法页
 */
class MagicActivity : BaseTabActivity(),CategoryGridView {

    /**
     * Lazy, so the presenter is created the first time loadCategories uses it.
     */
    val homePresenter: HomePresenter by lazy { HomePresenter(this) }

    override fun getLayoutId(): Int  = R.layout.activity_magic2



    override fun setupViewPager() {
        super.setupViewPager()
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
    }

    override fun loadCategories() {
        homePresenter.requestCategories(3)
    }

    override fun createFragment(bean: CategoryBean): BaseFragment {
        return MagicItemFragment(bean)
    }

    /**
     * Selected and regular tabs both get a plain MagicItemFragment for the category.
     */
    override fun createSelectedFragment(bean: CategoryBean): BaseFragment {
        return MagicItemFragment(bean)
    }

    override fun onCategoriesLoaded(list: ArrayList<CategoryBean>) {
        updateCategories(list)
        // With four or fewer categories the more-options icon is hidden, for example with 3
        // categories. With 5 or more it keeps whatever visibility the layout gives it.
        if (categories.size <= 4) {
            findViewById<ImageView>(R.id.baseTabMoreOptionsIcon).visibility = View.GONE
        }
    }

    override fun handleError(position: Int) {
        showNoNet()
    }
}
