/*
 * Hosts one NatureMagicItemFragment inside flContainer, created from a CategoryBean whose code
 * comes from KeyedTextHelper.decode. The other lifecycle overrides just defer to BaseFragment.
 */
package com.dalritro.pipi.wallpaper.nature

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.KeyedTextHelper

class NatureMagicFragment : BaseFragment() {

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initData() {
        super.initData()
    }

    override fun loadData() {
        super.loadData()
    }

    override fun initViews() {
        super.initViews()
        val fragment = NatureMagicItemFragment.newInstance(CategoryBean().apply {
            code = KeyedTextHelper.decode("")
        })
        // replace swaps out any fragment already in the container instead of stacking another on
        // top.
        childFragmentManager.beginTransaction()
            .replace(R.id.flContainer, fragment)
            .commit()
    }

    override fun initState() {
        super.initState()
    }

    override fun bindTabListeners() {
        super.bindTabListeners()
    }

    override fun getLayoutId(): Int = R.layout.layout_fragment_magic_nature
}
