/*
 * Hosts one ThemeItemFragment in flContainer, set to the tab whose code is a resolved string. The
 * child is built and committed in refreshViews, and the other overrides only call their base
 * versions.
 */
package com.dalritro.pipi.wallpaper.nature

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.theme.ThemeItemFragment
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import unnamed.KeyedTextHelper

class NatureThemeFragment : BaseFragment() {


    override fun initData() {
        super.initData()
    }

    override fun postData() {
        super.postData()
    }

    override fun refreshViews() {
        super.refreshViews()
        val fragment = ThemeItemFragment()
        val tabBean = ThemeTabBean().apply { code = KeyedTextHelper.resolveText("") }
        fragment.setCurrentTab(tabBean)
        // replace removes any child already in flContainer, so repeated refreshViews calls keep a
        // single instance there.
        childFragmentManager.beginTransaction().replace(R.id.flContainer, fragment).commit()
    }


    override fun lazyLoad() {
        super.lazyLoad()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_nature
    }
}
