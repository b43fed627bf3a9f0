/*
 * Hosts the theme list in flContainer and adds it only once.
 */
package com.dalritro.pipi.wallpaper.theme

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean

/** The theme tab of MainActivity: the theme list (ThemeItemFragment) in one container. */
class ThemeFragment : BaseFragment() {

    override fun refreshViews() {
        super.refreshViews()
        // A child already in the container, such as one the manager restored, is kept, so a
        // repeated refreshViews adds no second list.
        if (childFragmentManager.findFragmentById(R.id.flContainer) != null) return
        val fragment = ThemeItemFragment()
        // A fresh ThemeTabBean has an empty code.
        fragment.setCurrentTab(ThemeTabBean())
        childFragmentManager.beginTransaction().replace(R.id.flContainer, fragment).commit()
    }

    override fun getLayoutId(): Int = R.layout.fragment_theme
}
