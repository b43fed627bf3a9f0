/*
 * Shows a theme's apps in a four-column grid, lets the user select which ones to set, and hands
 * copies of the selected items to ShortcutsManager once their icons have loaded. themeBean must be
 * set before postData runs. postData builds the list off the main thread, installed apps first,
 * then fills the adapter on the main thread and selects every app that can be set. The three click
 * handlers each log a tracking event first, then install icons, toggle the selection, or open the
 * guide dialog. The allSelected flag and the adapter's item flags are shared between
 * toggleAllSelect and getSelectedApps.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.executeCached
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.lxj.xpopup.XPopup
import unnamed.Callback3
import unnamed.EventTracker
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition
import unnamed.KeyedTextHelper

class ThemeSetIconItemFragment : BaseFragment() {

    /**
     * Its apps list fills the grid, and its id, when present, is sent with each tracked click.
     */
    var themeBean: ThemeBean? = null

    /**
     * Flipped on every call to toggleAllSelect. It starts false, so the first toggle after loading
     * selects everything.
     */
    private var allSelected = false

    /**
     * The adapter is created on first access through iconAdapter, and that one instance is reused
     * by initView and postData.
     */
    private val adapterLazy: Lazy<IconListAdapter> = lazy { IconListAdapter() }
    val iconAdapter get() = adapterLazy.value

    /**
     * Nothing is queued until every selected icon has finished loading; with no items checked, a
     * toast is shown instead.
     */
    private fun reloadIcons() {
        val selectedApps = getSelectedApps()
        if (selectedApps.size > 0) {
            loadIconsAsync(selectedApps) {
                ShortcutsManager.enqueueAll(selectedApps)
            }
        } else {
            ToastUtils.showShort(KeyedTextHelper.resolveText(""))
        }

    }

    /**
     * Sets enable2Set by matching package names against the installed apps, then returns the
     * installed apps first, each group in input order. For example, [A missing, B installed, C
     * installed] becomes [B, C, A]. A null input gives an empty list.
     */
    private fun markInstalledApps(inputList: List<AppInfoBean>?): List<AppInfoBean>{
        val canAddList = ArrayList<AppInfoBean>()
        val cantAddList = ArrayList<AppInfoBean>()
        val allInstalledApps = mutableListOf<String>().apply {
            ShortcutsManager.loadInstalledApps(requireContext()).forEach {
                add(it.packageName)
            }
        }
        inputList?.forEach {
            if (allInstalledApps.contains(it.packageName)) {
                it.enable2Set = true
                canAddList.add(it)
            } else {
                it.enable2Set = false
                cantAddList.add(it)
            }
        }

        var newOutputList = ArrayList<AppInfoBean>()
        newOutputList.addAll(canAddList)
        newOutputList.addAll(cantAddList)

        return newOutputList
    }

    /**
     * The Gson round trip builds new objects, so loadIconsAsync writes icons to these copies and
     * not to the adapter's items.
     */
    private fun getSelectedApps(): List<AppInfoBean>{
        val canAddList = ArrayList<AppInfoBean>()
        iconAdapter.data.forEach {
            if (it.select) {
                val newItem = GsonUtils.fromJson(
                    GsonUtils.toJson(it),
                    AppInfoBean::class.java
                )
                canAddList.add(newItem)
            }
        }

        return canAddList
    }

    /**
     * Starts one Glide load per app. Each success stores the drawable on its bean and bumps the
     * shared counter. The callback fires with 200 when the counter reaches the list size; with 3
     * apps, that happens on the third success.
     */
    private fun loadIconsAsync(apps: List<AppInfoBean>, reloadIconFinished: Callback3<Int>) {
        var preloaded = 0
        val needPreLoadSize = apps.size
        apps.forEach {
            val bean = it
            Glide.with(requireContext()).asDrawable().load(bean.url)
                .into(object : ImageTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: ImageTransition<in Drawable>?
                    ) {
                        preloaded++
                        bean.icon = resource
                        if (preloaded >= needPreLoadSize) {
                            reloadIconFinished.call(200)
                        }
                    }

                    // The drawable already stored on the bean is left in place.
                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                })
        }
    }

    /**
     * The scan of installed apps runs inside executeCached. Adapter and view work happens only
     * inside postToMain, where exceptions are printed and swallowed.
     */
    override fun postData() {
        super.postData()
        executeCached {
            val canCreatedInstalledApps = markInstalledApps(themeBean?.apps)
            postToMain {
                try {
                    iconAdapter.setList(canCreatedInstalledApps)
                    // Since allSelected starts false, this call selects every enabled item and
                    // shows the checked image.
                    toggleAllSelect()
                } catch (e : Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_theme_set_icon_item

    override fun initView() {
        super.initView()
        requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager =
            GridLayoutManager(requireContext(), 4)
        requireView().findViewById<RecyclerView>(R.id.rcvList).adapter =
            iconAdapter
        // The guide text is drawn underlined; a tap on it opens the shortcut-permission dialog.
        SpanUtils.with(requireView().findViewById<TextView>(R.id.tvGuide))
            .append(KeyedTextHelper.resolveText("")).setUnderline().create()
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<TextView>(R.id.tvInstallIcon).setOnClickListener {
            EventTracker.track(KeyedTextHelper.resolveText(""), EventTracker.buildEvent(
                KeyedTextHelper.resolveText(""), category2 = KeyedTextHelper.resolveText(""),
                category3 = KeyedTextHelper.resolveText(""),
                function = KeyedTextHelper.resolveText(""),
                themeId = themeBean?.id?.toString() ?: ""
            ))
            reloadIcons()
        }
        requireView().findViewById<Group>(R.id.gpAllSelect).setGroupClickListener {
            EventTracker.track(KeyedTextHelper.resolveText(""), EventTracker.buildEvent(
                KeyedTextHelper.resolveText(""), category2 = KeyedTextHelper.resolveText(""),
                category3 = KeyedTextHelper.resolveText(""),
                function = KeyedTextHelper.resolveText(""),
                themeId = themeBean?.id?.toString() ?: ""
            ))
            toggleAllSelect()
        }
        requireView().findViewById<TextView>(R.id.tvGuide).setOnClickListener {
            EventTracker.track(KeyedTextHelper.resolveText(""), EventTracker.buildEvent(
                KeyedTextHelper.resolveText(""), category2 = KeyedTextHelper.resolveText(""),
                category3 = KeyedTextHelper.resolveText(""),
                function = KeyedTextHelper.resolveText(""),
                themeId = themeBean?.id?.toString() ?: ""
            ))
            XPopup.Builder(requireContext()).asCustom(RequestShortcutPermissionDialog(requireContext())).show()
        }
    }

    override fun onPageShow() {
        super.onPageShow()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun toggleAllSelect() {
        try {
            // With an empty list, neither the flag nor the image changes.
            if (iconAdapter.data.size <= 0) return
            if (allSelected) {
                allSelected = false
                requireView().findViewById<ImageView>(R.id.tvAllSelectImage)
                    .setBackgroundResource(R.mipmap.ic_decorate_choose_no)
            } else {
                allSelected = true
                requireView().findViewById<ImageView>(R.id.tvAllSelectImage)
                    .setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
            }
            // Apps that are not installed are always cleared, so select-all never checks one.
            iconAdapter.data.forEach {
                if (it.enable2Set) {
                    it.select = allSelected
                } else {
                    it.select = false
                }
            }
            // The whole list is refreshed because any item's selection may have changed.
            iconAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
