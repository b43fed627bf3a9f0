/*
 * Shows a bottom popup that lists the installed apps so one can be picked for a given layout
 * position. onCreate starts a background thread that builds a bean for each app, tags it with an
 * uppercase index letter taken from the pinyin of the label's first character, sorts by that
 * letter and flags where each letter group starts. The result is then handed to allApps and the
 * adapter on the UI thread. Typing filters allApps by name, the fast index view scrolls to a
 * letter, and tapping an app that is not yet selected dismisses the popup and reports the app to
 * the listener.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.github.stuxuhai.jpinyin.PinyinFormat
import com.github.stuxuhai.jpinyin.PinyinHelper
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view.FastIndexView
import java.util.Collections
import java.util.regex.Pattern
import unnamed.EventTracker
import unnamed.KeyedTextHelper

/**
 * beenSelectedApp holds package names; apps found in it are shown as selected and cannot be chosen
 * again.
 */
class CustomizeQuickAppChooseDlalog(val activity: Activity,val layoutPosition: Int,val beenSelectedApp: ArrayList<String>,val listener: OnAppSelectListener) :
    BaseBottomPopupView(activity) {
    private val adapter = CustomizeQuickAppChooseAdapter()
    override fun getImplLayoutId(): Int = R.layout.dialog_customize_quick_choose_app
    override fun onCreate() {
        super.onCreate()
        EventTracker.track(KeyedTextHelper.decode(""), EventTracker.copy(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), actionType = KeyedTextHelper.decode("")))
        Thread {
            // filled apart from allApps, which search() reads on the UI thread meanwhile
            val apps = ArrayList<CustomizeQuickBean>()
            val loadInstalledApps = ShortcutsManager.loadInstalledApps(activity)
            for (installedApps in loadInstalledApps){
                val bean = CustomizeQuickBean()
                bean.appIcon = installedApps.icon
                bean.appName = installedApps.label
                bean.appPackName = installedApps.packageName
                bean.themeAppName = installedApps.label
                if(beenSelectedApp.contains(installedApps.packageName)){
                    //已选中的
                    bean.beenSelected = true
                }
                // Only the label's first character decides the index letter; for a Latin label
                // such as "Maps" this gives "M", and for a Chinese label the letter is the first
                // letter of that character's toneless pinyin, uppercased.
                val substring = installedApps.label.substring(0, 1)
                var pinyin = PinyinHelper.convertToPinyinString(substring, "", PinyinFormat.WITHOUT_TONE).substring(0, 1)
                pinyin = pinyin.toUpperCase()
                // Letters that match the index pattern are all put in one fixed bucket instead of
                // keeping their own letter.
                if(pinyin.matchesIndexPattern()){
                    bean.pingYin = KeyedTextHelper.decode("")
                }else{
                    bean.pingYin = pinyin
                }
                apps.add(bean)
            }
            //排序
            Collections.sort(apps, object : Comparator<CustomizeQuickBean> {
                override fun compare(o1: CustomizeQuickBean, o2: CustomizeQuickBean): Int {
                    return compareValues(o1.pingYin, o2.pingYin)
                }
            })
            // The first app, and each app whose letter differs from the one before it, is flagged;
            // for letters A, A, B, C the flags land on positions 0, 2 and 3.
            if(apps.size > 2){
                for(i in 0 until apps.size - 1){
                    if(i == 0){
                        apps[i].firstPingYin = true
                    }
                    if(apps[i].pingYin != apps[i+1].pingYin){
                        apps[i+1].firstPingYin = true
                    }
                }
            }else{
                if(apps.size == 1){
                    apps[0].firstPingYin = true
                }
            }
            activity.runOnUiThread{
                allApps.addAll(apps)
                adapter.setNewData(allApps)
                adapter.notifyDataSetChanged()
            }
        }.start()
        findViewById<ImageView>(R.id.chooseAppClose).setOnClickListener {
            EventTracker.track(KeyedTextHelper.decode(""), EventTracker.copy(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode("")))
            dismiss()
        }
        // A tap on the search field is only tracked; the filtering itself runs from the text
        // watcher.
        findViewById<EditText>(R.id.chooseAppEditText).setOnClickListener {
            EventTracker.track(KeyedTextHelper.decode(""), EventTracker.copy(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode("")))
        }
        findViewById<EditText>(R.id.chooseAppEditText).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The list is filtered again on every edit, with no delay.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                search()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // position indexes the adapter's current data, which is searchResults while a query is
        // active, not allApps.
        adapter.setOnItemClickListener { quickAdapter, _, position ->
           val bean = quickAdapter.data[position] as CustomizeQuickBean
            if(bean.beenSelected){
                ToastUtils.showShort(KeyedTextHelper.decode(""))
            }else{
                EventTracker.track(KeyedTextHelper.decode(""), EventTracker.copy(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),"${bean.appName}"))
                dismiss()
                // The popup is dismissed before the listener is called, so the listener receives
                // the bean after the popup has closed.
                listener.onAppSelected(layoutPosition, bean)
            }
        }

        // The scan runs over whatever the adapter shows now, filtered or not, and scrolls to the
        // first match; if no bean's letter starts with word, nothing happens.
        findViewById<FastIndexView>(R.id.chooseAppFastIndexView).setListener { word ->
            adapter.data.forEachIndexed { index, any ->
                any as CustomizeQuickBean
                if(any.pingYin?.startsWith(word) == true){
                    val smoothScroller = object : LinearSmoothScroller(context){
                        override fun getVerticalSnapPreference(): Int{
                            // SNAP_TO_START puts the first app of the group at the top of the list
                            // rather than just bringing it into view.
                            return SNAP_TO_START
                        }
                    }
                    smoothScroller.targetPosition = index

                    // The layout manager is only read when a letter is tapped, so it being set a
                    // few lines later in onCreate is enough.
                    findViewById<RecyclerView>(R.id.chooseAppRecyclerView).layoutManager!!.startSmoothScroll(smoothScroller)
                    return@setListener
                }
            }
        }
        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).layoutManager = LinearLayoutManager(activity,RecyclerView.VERTICAL,false)
        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).adapter = adapter
    }
    /**
     * One list is reused for every query and cleared before each new filter.
     */
    private val searchResults = ArrayList<CustomizeQuickBean>()
    private fun search() {
        val char = findViewById<EditText>(R.id.chooseAppEditText).text
        // Until the background load has filled allApps, typing changes nothing.
        if (allApps.size <= 0) return
        if (TextUtils.isEmpty(char)) {
            activity.runOnUiThread{
                adapter.setNewData(allApps)
                adapter.notifyDataSetChanged()
            }
        } else {
            searchResults.clear()
            for (info in allApps) {
                val name: String = info.appName!!
                // The match is case-sensitive, so "map" does not find "Maps".
                if (name.contains(char)) {
                    searchResults.add(info)
                }
            }
            // A query that finds apps and one that finds none are tracked as different events.
            if(searchResults.size > 0){
                EventTracker.track(KeyedTextHelper.decode(""), EventTracker.copy(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),"$char"))
            }else{
                EventTracker.track(KeyedTextHelper.decode(""), EventTracker.copy(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),"$char"))
            }
            activity.runOnUiThread{
                adapter.setNewData(searchResults)
                adapter.notifyDataSetChanged()
            }
        }
    }

    interface OnAppSelectListener {
        fun onAppSelected(layoutPosition: Int, bean: CustomizeQuickBean)
    }
    /**
     * Although it is declared after onCreate, this property is initialised when the object is
     * constructed, so it exists before onCreate runs.
     */
    private val allApps = ArrayList<CustomizeQuickBean>()
    /**
     * The pattern is compiled again on each call, which means once for each app.
     */
    private fun String.matchesIndexPattern(): Boolean {
        return Pattern.compile(KeyedTextHelper.decode("")).matcher(this).matches()
    }
}
