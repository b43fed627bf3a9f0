/*
 * Shows one theme's wallpapers in a horizontal list, either the dynamic ones (type 0) or the
 * static ones (other type values). The list always starts with a custom entry, followed by the
 * theme's wallpapers. Tapping a regular item marks it selected and passes its bean to the
 * callback. Tapping the custom entry opens a media picker, then passes a new custom bean built
 * from the picked file path. Set type and themeBean before the adapter is first used, because the
 * adapter reads type only once when it is created.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.Callback3
import unnamed.ImageLoader
import unnamed.KeyedTextHelper
import unnamed.MediaPicker
import unnamed.MediaResultListener
import unnamed.RequestCodes

class ThemeBgItemFragment : BaseFragment() {
    var callback: Callback3<ThemeWallpaperBean>? = null

    /**
     * Created on first access with the type value at that moment, so later changes to type do not
     * alter the adapter's starting selection.
     */
    private val adapter by lazy {
        ThemeBgAdapter(type)
    }
    //0: 动态 1: 静态
    var type = 0
    var themeBean: ThemeBean? = null

    override fun lazyLoad() {
        super.lazyLoad()
    }

    /**
     * Removes the border from every item, for example when another list's item is chosen instead.
     */
    fun clearSelection(){
         adapter.selectedPosition = -1
        adapter.notifyDataSetChanged()
    }

    override fun loadWallpapers() {
        super.loadWallpapers()
        val mDatas = mutableListOf<ThemeWallpaperBean>()
        // If the needed wallpaper list is null, mDatas stays empty and setList empties the view,
        // leaving out even the custom entry.
        if (type == 0) {
            themeBean?.dynamicWps?.let {
                val custom = ThemeWallpaperBean().apply {
                    wpType = 0
                    isCustom = true
                }
                mDatas.add(custom)
                mDatas.addAll(it)
            }
        } else {
            themeBean?.wps?.let {
                val custom = ThemeWallpaperBean().apply {
                    wpType = 1
                    isCustom = true
                }
                mDatas.add(custom)
                mDatas.addAll(it)
            }
        }

        adapter.setList(mDatas)
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
    }

    override fun initListeners() {
        super.initListeners()
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = this@ThemeBgItemFragment.adapter.data[position]
            if (bean.isCustom) {
                //自定义
                if (bean.wpType == 0) {
                    // 选择动态壁纸或视频
                    pickDynamicWallpaper(position)
                } else {
                    // 选择静态壁纸或gif
                    pickStaticWallpaper(position)
                }
            } else {
                // Stores the tapped position and redraws every item so only the tapped one keeps
                // its border.
                this@ThemeBgItemFragment.adapter.selectedPosition = position
                this@ThemeBgItemFragment.adapter.notifyDataSetChanged()
                callback?.call(bean)
            }
        }
    }

    private fun pickStaticWallpaper(index: Int) {
        // Opens a single-choice gallery for stills and gifs with cropping turned on and no camera
        // option.
        val selector = MediaPicker.create(this)
                .openGallery(RequestCodes.staticRequestCode())
                .maxSelectNum(1)
                .isCamera(false)
                .isGif(true)
                .isCrop(true)
                .selectionMode(1)
                .minSize(10240)
                .imageEngine(ImageLoader.getInstance())

        selector.forResult(object : MediaResultListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>?) {
                val media = result?.get(0)
                // Prefers the cropped file and falls back to the original path when no crop path
                // exists.
                val path = media?.cutPath ?: media?.path
                Tag.logWithTag(Tag.shared, KeyedTextHelper.decode("") + path)

                if (path != null) {
                    // Passes 1 where the dynamic picker passes 0, matching the static list's
                    // wpType.
                    val bean = ThemeWallpaperBean(0, 1, path)
                    bean.isCustom = true
                    // Moves the border to the custom entry that opened the picker, because the
                    // picked file now stands for that slot.
                    adapter.selectedPosition = index
                    adapter.notifyDataSetChanged()
                    callback?.call(bean)
                }
            }

            // Cancelling changes neither the selection nor the callback.
            override fun onCancel() {}
        })
    }

    private fun pickDynamicWallpaper(index: Int) {
        // For dynamic wallpapers it allows video preview and compression with no cropping, and it
        // uses a larger minimum size argument than the static picker.
        val selector = MediaPicker.create(this)
            .openGallery(RequestCodes.dynamicRequestCode())
            .maxSelectNum(1)
            .isCamera(false)
            .isGif(true)
            .isPreviewVideo(true)
            .isVideoCompress(true)
            .minSize(20480)
            .selectionMode(1)
            .imageEngine(ImageLoader.getInstance())

        selector.forResult(object : MediaResultListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>?) {
                val media = result?.get(0)
                val path = media?.cutPath ?: media?.path
                Tag.logWithTag(Tag.shared, KeyedTextHelper.decode("") + path)

                if (path != null) {
                    // Passes 0 in the second argument, matching the dynamic list's wpType.
                    val bean = ThemeWallpaperBean(0, 0, path)
                    bean.isCustom = true
                    adapter.selectedPosition = index
                    adapter.notifyDataSetChanged()
                    callback?.call(bean)
                }
            }

            override fun onCancel() {}
        })
    }


    override fun getLayoutId() = R.layout.fragment_theme_bg_item


    override fun onDestroyView() {
        super.onDestroyView()
    }


}
