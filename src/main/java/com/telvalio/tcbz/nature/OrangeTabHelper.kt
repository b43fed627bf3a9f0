/*
 * Supplies the nature module's tab list, and is registered with ARouter under this path so it can
 * be looked up as an INatureTabHelper. Each getTabs call builds a new list of four tabs, each with
 * its own title, fragment and selected and unselected icons.
 */
package com.telvalio.tcbz.nature

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.telvalio.tcbz.R
import com.dalritro.pipi.route.service.INatureTabHelper
import unnamed.KeyedTextHelper
import unnamed.TabItem

@Route(path = "/app/NatureTabHelper")
class OrangeTabHelper : INatureTabHelper {
    /**
     * Intentionally empty, since all the tab setup happens in getTabs.
     */
    override fun init(context: Context?) {

    }

    override fun getTabs(): ArrayList<TabItem> {
        // The order of the adds sets the tab order, and every call creates new fragment instances,
        // so lists from separate calls never share fragments.
        val tabList = arrayListOf<TabItem>()
        tabList.add(TabItem().apply {
            title = KeyedTextHelper.resolveText("")
            fragment = OrangeWallpaperFragment()
            iconSelected = R.mipmap.kj2n2n
            iconUnselected = R.mipmap.kj2nx8
        })
        tabList.add(TabItem().apply {
            title = KeyedTextHelper.resolveText("")
            fragment = OrangeFingertipWallpaperFragment()
            iconSelected = R.mipmap.kj2nrg
            iconUnselected = R.mipmap.kj2nv3
        })
        tabList.add(TabItem().apply {
            title = KeyedTextHelper.resolveText("")
            fragment = OrangeWidgetFragment()
            iconSelected = R.mipmap.kj2nod
            iconUnselected = R.mipmap.kj2ntt
        })
        tabList.add(TabItem().apply {
            title = KeyedTextHelper.resolveText("")
            fragment = OrangeMineFragment()
            iconSelected = R.mipmap.kj2nks
            iconUnselected = R.mipmap.kj2njz
        })
        return tabList
    }
}
