/*
 * Lets the user choose which of a theme's apps get a replacement icon, then installs those icons
 * through ShortcutsManager. postData builds the list inside executeCached with prepareApps, gives
 * it to the adapter on the main thread and then selects every settable app. The adapter's items
 * are the shared state. prepareApps sets their enable2Set flag, while toggleSelectAll and taps in
 * IconListAdapter change their select flag. installSelectedIcons reads select back. Installing
 * runs getSelectedApps, then loadIcons, and ShortcutsManager.enqueueAll only receives the list
 * once every icon has loaded.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.executeCached
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.RequestShortcutPermissionDialog
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.fragment_theme_set_icon_item.*
import unnamed.EventTracker
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition
import unnamed.IntCallback
import unnamed.KeyedTextHelper

class AssortedThemeSetIconItemFragment : BaseFragment() {
                /**
                 * Source of the apps read in postData; if it is still null there, prepareApps
                 * returns an empty list and toggleSelectAll does nothing.
                 */
                var theme: ThemeBean? = null
    /**
     * Starts false, so the first toggleSelectAll call after the list arrives selects everything.
     */
    private var allSelected: Boolean = false
    val adapter by lazy {
        IconListAdapter()
    }

    override fun getLayoutId(): Int {
       return R.layout.fragment_theme_set_icon_item
    }

    override fun postData() {
        super.postData()
        // prepareApps queries installed packages inside executeCached, and the adapter is only
        // touched after postToMain.
        executeCached {
            val apps = theme?.apps
            val finalList = prepareApps(apps)
            postToMain {
                adapter.setList(finalList)
                //默认全选可设置的应用
                toggleSelectAll()
            }
        }
    }

    override fun initView() {
        super.initView()
        // Four icons per row.
        rcvList.layoutManager = GridLayoutManager(requireContext(), 4)
        rcvList.adapter = adapter
        SpanUtils.with(tvGuide)
            .append(KeyedTextHelper.resolveText(""))
            .setUnderline()
            .create()
    }

    override fun initListeners() {
        super.initListeners()
        tvInstallIcon.setOnClickListener {
            EventTracker.track(
                KeyedTextHelper.resolveText(""),
                EventTracker.buildParams(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    contentId = "${theme?.id ?: ""}"
                )
            )
            installSelectedIcons()
        }
        // Each tap alternates between selecting every settable app and clearing all selections.
        gpAllSelect.setGroupClickListener {
            EventTracker.track(
                KeyedTextHelper.resolveText(""),
                EventTracker.buildParams(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    contentId = "${theme?.id ?: ""}"
                )
            )
            toggleSelectAll()
        }
        tvGuide.setOnClickListener {
            EventTracker.track(
                KeyedTextHelper.resolveText(""),
                EventTracker.buildParams(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    contentId = "${theme?.id ?: ""}"
                )
            )
            XPopup.Builder(requireContext())
                .asCustom(RequestShortcutPermissionDialog(requireContext()))
                .show()
        }
    }

    override fun initData() {
        super.initData()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //标记可设置图标的应用，已安装的排在前面
    private fun prepareApps(raw: List<AppInfoBean>?): List<AppInfoBean> {
        // Keeps each group's original order and writes enable2Set on the passed items in place.
        // For example, raw [A, B, C] with only B and C installed yields [B, C, A], with
        // A.enable2Set false.
        val readyInstalled = mutableListOf<AppInfoBean>()
        val readyUninstalled = mutableListOf<AppInfoBean>()
        // Only packageName is compared against the installed list.
        val installedPkgs = ShortcutsManager.loadInstalledApps(requireContext())
            .map {
                it.packageName
            }

        if (raw != null) {
            for (info in raw) {
                if (installedPkgs.contains(info.packageName)) {
                    info.enable2Set = true
                    readyInstalled.add(info)
                } else {
                    info.enable2Set = false
                    readyUninstalled.add(info)
                }
            }
        }

        return mutableListOf<AppInfoBean>().apply {
            addAll(readyInstalled)
            addAll(readyUninstalled)
        }
    }

    private fun installSelectedIcons() {
        //下载图标，app使用
        val changeList = getSelectedApps()
        //等待下载完成才能切换icon
        if (changeList.isNotEmpty()) {
            // enqueueAll gets the copies from getSelectedApps, which by then carry their loaded
            // icons.
            loadIcons(changeList) {
                ShortcutsManager.enqueueAll(changeList)
            }
        } else {
            // With nothing selected, only a toast is shown and no icon is loaded.
            ToastUtils.showShort(KeyedTextHelper.resolveText(""))
        }
    }

    private fun getSelectedApps() : List<AppInfoBean> {
        val changeList = mutableListOf<AppInfoBean>()
        adapter.data.forEach { iconData ->
            if (iconData.select) {
                // Round-trips each selected item through Gson, so loadIcons attaches icons to new
                // objects rather than to the adapter's items.
                changeList.add(GsonUtils.fromJson(GsonUtils.toJson(iconData), AppInfoBean::class.java))
            }
        }
        return changeList
    }

    private fun loadIcons(changeList: List<AppInfoBean>, callback: IntCallback<Int>) {
        // Counts only successful loads, and the callback fires once, when the count reaches the
        // list size. For example, 3 apps need 3 onResourceReady calls before callback.call(200). A
        // load that never becomes ready keeps the callback from running.
        var finishCount = 0
        val targetCount = changeList.size
        changeList.forEach { appRes ->
            Glide.with(requireContext())
                .asDrawable()
                .load(appRes.url)
                .into(object: ImageTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: ImageTransition<in Drawable>?
                    ) {
                        ++finishCount

                        // Attaches the drawable to the copy that enqueueAll later receives.
                        appRes.icon = resource

                        if (finishCount >= targetCount) {
                            callback.call(200)
                        }
                    }

                    // The drawable is held on appRes rather than shown in a view, so there is
                    // nothing to clear here.
                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                })
        }
    }

    /**
     * Flips allSelected and applies it to every item with enable2Set true. Items that cannot be
     * set are always forced to unselected. After postData, the first call selects all installed
     * apps and a second call clears them.
     */
    private fun toggleSelectAll() {
        // An empty list leaves allSelected and the header image unchanged.
        if (adapter.data.size <= 0) {
            return
        }
        if (allSelected) {
            allSelected = false
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_no)
        }
        else {
            allSelected = true
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
        }
        adapter.data.forEach {
            if (!it.enable2Set) {
                it.select = false
            }
            else {
                it.select = allSelected
            }
        }
        // Rebinds every row so each cell redraws its select mark from the updated flags.
        adapter.notifyDataSetChanged()
    }
}
