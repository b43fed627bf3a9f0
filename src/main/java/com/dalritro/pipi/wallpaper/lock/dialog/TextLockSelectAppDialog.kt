/*
 * Bottom popup that lists installed apps in a four-column grid, pre-checks the ones already
 * recorded by TextLockManager, lets the user toggle them and returns the checked ones to listener.
 * onCreate sets up the RecyclerView and load-more view, binds clicks, then calls postData.
 * postData shows a progress view while getAppData loads and marks apps inside executeCached and
 * hands the list back through postToMain. The select flags on the adapter's AppInfoBean items are
 * the only selection state: item taps flip them and confirm reads them.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.expand.executeCached
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import unnamed.HintLoadMoreView
import unnamed.StringDecoder
import java.util.ArrayList

class TextLockSelectAppDialog(mContext: Context,
                              val pageTag: PageTag,
                              val listener: (ArrayList<AppInfoBean>) -> Unit) : BaseBottomPopupView(mContext) {

    val viewCache = mutableMapOf<Int, View>()

    var mContext: Context = mContext

    /**
     * Binds icon, label and checkbox from the bean. The checkbox only mirrors item.select, so a
     * rebind after a toggle is what updates it.
     */
    inner class SelectAppAdapter : BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.dialog_text_lock_select_app_item, null), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: AppInfoBean) {
            holder.itemView.findViewById<ImageView>(R.id.appIconImage).setImageDrawable(item.icon)
            holder.itemView.findViewById<TextView>(R.id.appName).setText(item.label)
            holder.itemView.findViewById<CheckBox>(R.id.selectedCheckBox).isChecked = item.select
        }
    }

    private val adapter = SelectAppAdapter()

    override fun getImplLayoutId(): Int = R.layout.dialog_text_lock_select_app

    override fun onCreate() {
        initRecyclerView()
        setupLoadMore()
        bindListeners()
        postData()
    }

    private fun initRecyclerView() {
        (findCachedView(R.id.appListRecyclerView) as RecyclerView).layoutManager = GridLayoutManager(mContext.applicationContext, 4)
        (findCachedView(R.id.appListRecyclerView) as RecyclerView).adapter = adapter
    }

    private fun setupLoadMore() {
        adapter.loadMoreModule.loadMoreView = HintLoadMoreView(mContext.applicationContext, getNoLoadMoreHint())
        adapter.loadMoreModule.preLoadNumber = 20
    }

    private fun getNoLoadMoreHint(): String {
        return StringDecoder.decode("")
    }

    override fun bindListeners() {
        (findCachedView(R.id.close) as ImageView).setOnClickListener { onCloseClick(this, it) }.also {
            (findCachedView(R.id.confirm) as TextView).setOnClickListener { onConfirmClick(this, it) }
            adapter.setOnItemClickListener { adapter, view, position ->
                 toggleSelect(this, adapter, view, position)
            }
        }
    }

    private fun toggleSelect(
        dialog: TextLockSelectAppDialog,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Flips the bean at position in this dialog's own adapter. notifyItemChanged then reruns
        // convert so the checkbox shows the new state.
        dialog.adapter.data.get(position).also { item ->
            item.select = !item.select
        }
        dialog.adapter.notifyItemChanged(position)
    }

    private fun postData() {
        (findCachedView(R.id.clProgress) as ConstraintLayout).setVisibility(View.VISIBLE)
        getAppData { list ->
            (findCachedView(R.id.clProgress) as ConstraintLayout).setVisibility(View.GONE)
            adapter.setList(list)

        }
    }

    private fun onCloseClick(dialog: TextLockSelectAppDialog, view: View) {
        dialog.dismiss()
    }

    private fun onConfirmClick(dialog: TextLockSelectAppDialog, view: View) {
        // Collects checked beans in list order. With nothing checked, the listener still receives
        // an empty list before the dialog closes.
        val selectList = ArrayList<AppInfoBean>()
        val childList = dialog.adapter.data
        childList.forEach { item ->
            if (item.select) {
                selectList.add(item)
            }
        }
        dialog.listener(selectList)
        dialog.dismiss()
    }

    override fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    fun getAppData(callBack: (List<AppInfoBean>) -> Unit) {
        // Loads installed apps and applies markSelected inside executeCached, then runs callBack
        // through postToMain, so postData's view changes happen in that posted block.
        executeCached {
            val context = mContext.applicationContext
            val systemAppList = ShortcutsManager.loadInstalledApps(context)
            markSelected(systemAppList)
            postToMain {
                callBack(systemAppList)
            }
        }
    }

    // 将已记录的应用在列表中标记为选中
    private fun markSelected(list: List<AppInfoBean>) {
        // The lock-setting page matches against TextLockManager's locked package names. Any other
        // pageTag matches the packageName of its selected apps, and a null result leaves this list
        // empty.
        var curPackageNameAry = mutableListOf<String>()
        if (PageTag.LOCK_SETTING_PARAMETER == pageTag) {
            TextLockManager.getLockedPackages().forEach {
                curPackageNameAry.add(it)
            }
        } else {
            TextLockManager.getSelectedApps()?.forEach {
                curPackageNameAry.add(it.packageName)
            }
        }
        // With no recorded names, every item keeps the select value it was loaded with.
        if (curPackageNameAry.size <= 0) return
        // This only sets flags to true and never clears them. For example, recorded names [a, b]
        // and items a, c mark a and leave c as loaded. contains scans the name list once per item.
        list.forEach { item ->
            if (curPackageNameAry.contains(item.packageName)) {
                item.select = true
            }
        }
    }

    /**
     * Memoizes findViewById by id in viewCache. Null results are not stored, and
     * clearFindViewByIdCache empties the map.
     */
    override fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View?>(id)?.also {
            viewCache[id] = it
        }
    }
}
