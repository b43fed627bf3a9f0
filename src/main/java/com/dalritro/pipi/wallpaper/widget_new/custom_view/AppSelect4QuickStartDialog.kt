/*
 * Shows a bottom popup from which the user picks an app for a quick-start slot. A worker thread
 * merges the installed apps with the entries in curAppList into one list, keyed by package name.
 * It sorts that list by pinyin initial, flags the first item of each initial group, and hands the
 * result to the adapter on the UI thread. The search box and the fast index view then work on that
 * loaded list. Tapping a row passes the bean to the listener and closes the popup.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.github.stuxuhai.jpinyin.PinyinFormat
import com.github.stuxuhai.jpinyin.PinyinHelper
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickAppChooseAdapter
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean

import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern

import unnamed.KeyedTextHelper
import unnamed.StringMatcher

class AppSelect4QuickStartDialog : BaseBottomPopupView {

    private val adapter = CustomizeQuickAppChooseAdapter()

    lateinit var activity: Activity

    /**
     * Reused scratch list for search results, cleared before each filter pass.
     */
    private val filteredAppList: ArrayList<CustomizeQuickBean> = ArrayList()
    /**
     * Full merged and sorted list; filled only by appListRunnable, and search does nothing while
     * it is empty.
     */
    private val appList: ArrayList<CustomizeQuickBean> = ArrayList()

    var listener: OnQuickAppSelectListener? = null

    /**
     * Read when the loader thread runs, so it must be assigned before onCreate starts that thread.
     */
    var curAppList: ArrayList<QuickStartAppBean>? = null

    constructor(activity: Activity) : super(activity) {
        this.activity = activity
    }

    private val appListRunnable = Runnable {
        //加载本地已安装的应用
        val systemAppList = ShortcutsManager.loadInstalledApps(activity)
        // Keyed by package name so each package appears once; an entry from curAppList replaces an
        // installed app with the same package.
        val appListTmp = HashMap<String, CustomizeQuickBean>()
        systemAppList.forEach {
            val appBean = CustomizeQuickBean()
            appBean.appIcon = it.icon
            appBean.appName = it.label
            appBean.appPackName = it.packageName
            appBean.themeAppName = it.label
            // Converts the label's first character to toneless pinyin and keeps its upper-cased
            // first letter, e.g. "微信" gives "wei" and then "W", while "Maps" gives "M"; initials
            // matching isSpecialInitial are swapped for a shared group key. This expects a
            // non-empty label.
            appBean.pingYin = PinyinHelper.convertToPinyinString(it.label.substring(0, 1), "", PinyinFormat.WITHOUT_TONE)
                .substring(0, 1)
                .toUpperCase(Locale.getDefault()).let { k ->
                    if (k.isSpecialInitial()) KeyedTextHelper.resolveText(
                        ""
                    ) else k
                }
            // Entries with no package name are dropped.
            if (!TextUtils.isEmpty(appBean.appPackName)) {
                appListTmp[appBean.appPackName!!] = appBean
            }

        }

        //把选择的app也加入列表
        curAppList?.forEach {
            val appBean = CustomizeQuickBean()
            // Chosen apps carry a drawable resource id rather than a loaded icon.
            appBean.appIcon = ContextCompat.getDrawable(this.context, it.resId)
            appBean.appName = it.appName
            appBean.appPackName = it.appPackName
            appBean.pingYin = PinyinHelper.convertToPinyinString(it.appName.substring(0, 1), "", PinyinFormat.WITHOUT_TONE)
                .substring(0, 1)
                .toUpperCase(Locale.getDefault()).let { k ->
                    if (k.isSpecialInitial()) KeyedTextHelper.resolveText(
                        ""
                    ) else k
                }

            if (!TextUtils.isEmpty(appBean.appPackName)) {
                appListTmp[appBean.appPackName!!] = appBean
            }

        }

        appList.addAll(appListTmp.values)

        // Sorting puts equal initials next to each other, which the group-start marking below
        // depends on.
        Collections.sort(appList, FirstLetterComparator())
        if (appList.size > 2) {
            // Marks index 0 and every item whose initial differs from the one before it, e.g.
            // initials A, A, B flag items 0 and 2 as headers.
            for (i in 0 until appList.size - 1) {
                if (i == 0) {
                    appList[i].firstPingYin = true
                }
                if (appList[i].pingYin != appList[i + 1].pingYin) {
                    appList[i + 1].firstPingYin = true
                }
            }
        } else if (appList.size == 1) {
            appList[0].firstPingYin = true
        }
        // The list is built on a worker thread, so the adapter is only updated on the UI thread.
        activity.runOnUiThread {
            adapter.setList(appList)
            adapter.notifyDataSetChanged()
        }
    }

    //首字母是否需要归入特殊分组
    private fun String.isSpecialInitial(): Boolean {
        // Compiles the pattern on every call and requires the whole initial to match.
        val pattern = Pattern.compile(KeyedTextHelper.resolveText(""))
        return pattern.matcher(this).matches()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_customize_quick_choose_app
    }

    override fun onCreate() {
        super.onCreate()
        // Loading runs in the background; the list appears later through runOnUiThread.
        Thread(appListRunnable).start()


        findViewById<ImageView>(R.id.chooseAppClose).setOnClickListener {
            dismiss()
        }

        findViewById<EditText>(R.id.chooseAppEditText).setOnClickListener {
        }

        findViewById<EditText>(R.id.chooseAppEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, start: Int, before: Int, count: Int) {
                onSearchTextChanged()
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })

        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as CustomizeQuickBean
            listener?.onAppSelected(position, bean)
            dismiss()
        }

        // Scans the shown rows for the first one whose initial matches the tapped letter and
        // smooth-scrolls it to the top; the return stops at that first match.
        findViewById<com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view.FastIndexView>(R.id.chooseAppFastIndexView).setListener { text ->
            adapter.data.forEachIndexed { index, customizeQuickBean ->
                if (StringMatcher.matches(customizeQuickBean.pingYin, text, false)) {
                    val smoothScroller: RecyclerView.SmoothScroller =
                        object : LinearSmoothScroller(context) {
                            override fun getVerticalSnapPreference(): Int {
                                return SNAP_TO_START
                            }
                        }
                    smoothScroller.targetPosition = index
                    findViewById<RecyclerView>(R.id.chooseAppRecyclerView).layoutManager?.startSmoothScroll(
                        smoothScroller
                    )
                    return@setListener
                }
            }

        }

        //初始化List
        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).adapter = adapter
    }

    private fun onSearchTextChanged() {
        activity.runOnUiThread {
            val text = findViewById<EditText>(R.id.chooseAppEditText).text
            // Ignores typing until the background load has filled appList.
            if (appList.size <= 0) return@runOnUiThread
            if (TextUtils.isEmpty(text)) {
                adapter.setList(appList)
            } else {
                filteredAppList.clear()
                appList.forEach {
                    // Case-sensitive substring match on the app name, e.g. "Ma" matches "Maps" but
                    // not "maps".
                    if (it.appName?.contains(text, false) == true) {
                        filteredAppList.add(it)
                    }

                }
                adapter.setList(filteredAppList)
            }
            adapter.notifyDataSetChanged()
        }
    }

    //按拼音首字母排序
    private class FirstLetterComparator : Comparator<CustomizeQuickBean> {
        override fun compare(o1: CustomizeQuickBean, o2: CustomizeQuickBean): Int {
            // compareValues orders a null initial before any non-null one.
            return compareValues(o1.pingYin, o2.pingYin)
        }
    }

    /**
     * Callback for the chosen row; it fires just before the popup dismisses itself.
     */
    interface OnQuickAppSelectListener {
        fun onAppSelected(position: Int, bean: CustomizeQuickBean)
    }
}
