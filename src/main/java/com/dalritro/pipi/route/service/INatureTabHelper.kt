/*
 * ARouter provider contract that another module implements to supply its tab items.
 */
package com.dalritro.pipi.route.service

import com.alibaba.android.arouter.facade.template.IProvider
import unnamed.TabItem

interface INatureTabHelper : IProvider {

    /**
     * 获取Tab项
     */
    fun getTabs(): ArrayList<TabItem>

}
