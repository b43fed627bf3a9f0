/*
 * Shows a theme's apps in a four-column grid, lets the user pick some or all of them, and
 * downloads the picked ones once read/write permission is granted. initData fills the adapter from
 * theme.apps, so theme must be set before that runs. Each item's select flag is the shared state
 * that the select-all toggle writes and the save button reads. Save collects the selected items,
 * stops with a toast if there are none, then requests permission and hands the items to
 * ThemeDownloadHelper.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import kotlinx.android.synthetic.main.fragment_theme_download_icon_item.*
import unnamed.EventTracker
import unnamed.KeyedTextHelper

class ThemeDownloadIconItemFragment : BaseFragment() {

    var theme: ThemeBean? = null
    val adapter by lazy { DownLoadIconListAdapter() }
    // 是否全选
    private var allSelected = false
    override fun onStart() {
        super.onStart()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_download_icon_item
    }

    override fun initData() {
        super.initData()
        // If theme or its apps list is null the adapter stays empty, so select-all does nothing
        // and save only shows its toast.
        theme?.apps?.let { it1 ->
            adapter.setList(it1)
        }
    }

    override fun initView() {
        super.initView()
        rcvList.layoutManager = GridLayoutManager(requireContext(), 4)
        rcvList.adapter = adapter
    }

    override fun initListener() {
        super.initListener()
        tvSave.setOnClickListener {
            EventTracker.report(KeyedTextHelper.resolveText(""), EventTracker.buildParams(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), contentId = (theme?.id ?: "").toString()))
            // The tracking event is reported before permission is asked, so it is sent even when
            // nothing is selected or permission is denied.
            requestPermissionAndDownload()
        }
        gpAllSelect.setGroupClickListener {
            toggleSelectAll()
        }
    }

    /**
     * 权限检查与资源下载启动
     */
    private fun requestPermissionAndDownload() {
        var adapterList = getSelectedApps()

        if (adapterList.size <= 0) {
            ToastUtils.showShort(KeyedTextHelper.resolveText(""))
            return
        }
        PermissionHelper.requestRwPermission(requireActivity(),
            object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    // The download only starts if theme is still set and the fragment still has a
                    // context. The trailing lambda goes to ThemeDownloadHelper, which decides when
                    // it runs.
                    theme?.let { it ->
                        ThemeDownloadHelper(ThemeDownloadHelper.buildDownloadItems(context ?: return, adapterList, it)) {
                            EventTracker.report(KeyedTextHelper.resolveText(""), EventTracker.buildParams(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), contentId = (theme?.id ?: "").toString()))
                            ToastUtils.showShort(KeyedTextHelper.resolveText(""))
                        }.startDownloads()
                    }
                }

                override fun onDenied() {
                    //  不做任何处理
                }

            })
    }

    /**
     * 获取选中的APP配置信息
     */
    private fun getSelectedApps(): ArrayList<AppInfoBean> {
        // Builds a new list of the items whose select flag is set, in adapter order; an empty
        // adapter gives an empty list.
        var list = arrayListOf<AppInfoBean>()
        adapter.data.forEach {
            if (it.select) list.add(it)
        }
        return list
    }

    /**
     * 切换全选状态
     */
    private fun toggleSelectAll() {
        // With no items the flag and icon are left unchanged, so the toggle does not flip with
        // nothing to select.
        if (adapter.data.size <= 0) return

        // 更新选择状态
        allSelected = !allSelected
        // 更新视图
        tvAllSelectImage
            .setBackgroundResource(if (allSelected) R.mipmap.ic_decorate_choose_yes else R.mipmap.ic_decorate_choose_no)

        // 批量更新数据源
        adapter.data.forEach { it.select = allSelected }
        // Every item's flag is overwritten, so any single picks are replaced. allSelected only
        // changes here, so it does not follow picks made item by item.
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
