/*
 * Shows one theme's preview images in a vertical list and lets the user save the theme's files.
 * The theme comes from setBean and is kept in bean. loadPreviews fills the shared adapter from it,
 * and the save button reads it too. Tapping save logs an event, checks that the theme has
 * something to download, requests read/write permission, and then hands the theme's items to
 * ThemeDownloadHelper. When the downloads finish, it logs another event and shows a toast.
 */
package com.dalritro.pipi.wallpaper.theme

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import unnamed.EventTracker
import unnamed.KeyedTextHelper

class ThemeDownloadWidgetItemFragment : BaseFragment() {
    /**
     * One adapter serves the fragment's whole life: setupRecyclerView attaches it and loadPreviews
     * replaces its list.
     */
    private val adapter = ThemeDownloadWidgetAdapter()
    /**
     * Stays null until setBean is called, and every reader treats null as a theme with no items.
     */
    private var bean: ThemeBean? = null

    override fun getLayoutId() = R.layout.fragment_theme_download_widget_item

    override fun onStart() {
        super.onStart()
    }

    fun setBean(bean: ThemeBean?) {
        this.bean = bean
    }

    fun getBean(): ThemeBean? = bean

    override fun setupRecyclerView() {
        // The view!! call throws if this runs before the fragment's view exists.
        view!!.findViewById<RecyclerView>(R.id.widgetDownloadRecyclerView)
            .let { recyclerView ->
                recyclerView.layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                recyclerView.adapter = adapter
            }
    }

    override fun setupClickListeners() {
        view!!.findViewById<TextView>(R.id.tvSave).apply {
            setOnClickListener {
                // The event parameter is the theme id as a string, or an empty string when there
                // is no bean or no id.
                EventTracker.track(
                    KeyedTextHelper.decode(""),
                    EventTracker.buildParams(
                        pageName = KeyedTextHelper.decode(""),
                        pageTtile = KeyedTextHelper.decode(""),
                        eventName = KeyedTextHelper.decode(""),
                        key1 = KeyedTextHelper.decode(""),
                        eventParam = (bean?.id ?: "").toString()
                    )
                )
                // The click is logged before this check, so it is counted even when the theme has
                // nothing to download.
                requestDownload()
            }
        }
    }

    override fun loadPreviews() {
        // Wallpapers come first, then widget covers; for example, 2 wallpapers plus 3 widgets
        // where one has no cover give 4 previews.
        adapter.setList(mutableListOf<PreImgBean>().apply {
            bean?.wps?.forEach {
                add(PreImgBean(it.wpUrl))
            }

            // Widgets without a cover are skipped
            bean?.widgets?.forEach {
                // return@forEach skips only the current widget, not the rest of the loop.
                add(PreImgBean(it.coverUrl ?: return@forEach))
            }
        })
    }

    private fun requestDownload() {
        // Nothing to download in this theme
        if ((bean?.wps?.size ?: 0) + (bean?.widgets?.size ?: 0) <= 0) {
            // With a null bean, both sizes count as 0, so the toast shows and no permission is
            // requested.
            ToastUtils.showShort(KeyedTextHelper.decode(""))
            return
        }

        // onGranted reads bean again when it runs, so a bean set while the permission prompt was
        // open is the one that gets downloaded.
        PermissionHelper.requestRwPermission(requireActivity(), object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                bean?.let { bean ->
                    context?.let {
                        // If the fragment has lost its context by then, no download starts.
                        ThemeDownloadHelper(
                            ThemeDownloadHelper.buildThemeItems(it, bean),
                        ) {
                            // Called once the downloads have finished
                            EventTracker.track(
                                KeyedTextHelper.decode(""),
                                EventTracker.buildParams(
                                    pageName = KeyedTextHelper.decode(""),
                                    pageTtile = KeyedTextHelper.decode(""),
                                    eventName = KeyedTextHelper.decode(""),
                                    key1 = KeyedTextHelper.decode(""),
                                    eventParam = (getBean()?.id ?: "").toString()
                                )
                            )
                            // The id logged above comes from getBean() when the downloads finish,
                            // not from when they started.
                            ToastUtils.showShort(KeyedTextHelper.decode(""))
                        }.startDownloads()
                    }
                }
            }

            override fun onDenied() {
            }
        })

    }
}
