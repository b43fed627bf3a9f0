/*
 * ARouter provider contract through which another module supplies the dynamic-wallpaper detail
 * adapter for a host activity, optional artwork id and preview controller.
 */
package com.dalritro.pipi.route.service

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.template.IProvider
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import unnamed.PreviewVideoController

interface INatureDetailAdapterHelper : IProvider {
    /**
     * 获取动态壁纸详情适配器
     */
    fun getDynamicAdapter(
        activity: AppCompatActivity,
        artId: String?,
        controller: PreviewVideoController
    ): BaseDetailAdapter

}
