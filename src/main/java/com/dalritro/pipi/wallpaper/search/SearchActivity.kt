/*
 * Runs the wallpaper search screen: a text box, a grid of suggested words, a wrapping list of past
 * searches, an ad slot and two result pages behind tabs. initData registers for events, creates
 * the requester and the two result fragments; loadData then asks for suggestions, reads stored
 * history and shows the ad. Every search path ends in performSearch, which saves the keyword,
 * resets searchState and starts both fragments. The fragments' results arrive as LoadStateEvent
 * posts, and onMessageEvent picks the page to show once both have reported.
 */
package com.dalritro.pipi.wallpaper.search

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.search.adapter.SearchGuessListAdapter
import com.dalritro.pipi.wallpaper.search.adapter.SearchHistoryBean
import com.dalritro.pipi.wallpaper.search.adapter.SearchHistoryListAdapter
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessItem
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import kotlinx.android.synthetic.main.activity_search.*
import kotlinx.android.synthetic.main.layout_mine_tab_item.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppStateManager
import unnamed.AdSlot2
import unnamed.AdState2
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.LoadStateEvent
import unnamed.PositionTracker
import unnamed.SearchGuessCallback
import unnamed.WallpaperRequester

class SearchActivity : BaseActivity(), SearchGuessCallback {
    val pagerAdapter:ViewPagerFragmentAdapter by lazy { ViewPagerFragmentAdapter(this) }
    private val guessAdapter by lazy { SearchGuessListAdapter() }
    private val historyAdapter by lazy { SearchHistoryListAdapter() }
    /**
     * Filled once in initData with the type-0 and type-1 result fragments, in that order, so list
     * index matches pager position.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()
    private val tabTitles = arrayOf(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""))

    /**
     * Assigned in initData; loadData calls it, so initData must run first or the lateinit read
     * throws.
     */
    private lateinit var presenter: WallpaperRequester
    lateinit var tabLayoutMediator: TabLayoutMediator

    /**
     * Holds one flag per result source; performSearch resets it before each search, and
     * onMessageEvent waits until neither flag is -1.
     */
    var searchState = PositionTracker()

    /**
     * The custom transition is applied after super.finish() on every close, including the cancel
     * button's back press.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
    }

    /**
     * Pairs with the register call in initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoadStateEvent) {
        when (event.type) {
            0 -> {
                if (event.success) {
                    searchState.currentIndex=1
                    Tag.logi(KeyedTextHelper.resolveText(""))
                } else {
                    searchState.currentIndex=0
                    Tag.logi(KeyedTextHelper.resolveText(""))
                }
            }
            1 -> {
                if (event.success) {
                    searchState.nextIndex=1
                    Tag.logi(KeyedTextHelper.resolveText(""))
                } else {
                    searchState.nextIndex=0
                    Tag.logi(KeyedTextHelper.resolveText(""))
                }
            }
            else -> {
            }
        }
        // Acts only after both sources have reported; page 1 is chosen only when type 0 failed and
        // type 1 succeeded. Example: 0 fails, 1 succeeds gives page 1; both succeed, or both fail,
        // gives page 0.
        if (searchState.currentIndex!=-1&&searchState.nextIndex!=-1){
            if (searchState.currentIndex==0&&searchState.nextIndex==1) {
                vpSearch.setCurrentItem(1,false)
                Tag.logi(KeyedTextHelper.resolveText(""))
            }else {
                vpSearch.setCurrentItem(0,false)
                Tag.logi(KeyedTextHelper.resolveText(""))
            }
            // Closes the progress bar opened in performSearch, so it stays up until both results
            // are in.
            AppStateManager.removeProgressBar(this)
        }
    }

    override fun onStop() {
        super.onStop()
        KeyboardUtils.hideSoftInput(edtSearch)
    }

    override fun initViews() {
        super.initViews()
        initRecyclerViews()

        vpSearch.adapter = pagerAdapter
        // With only two pages, a limit of 1 keeps the page that is not shown created as well.
        vpSearch.offscreenPageLimit = 1
        // Builds each tab's custom view; only position 0 starts in the selected look, matching the
        // pager's first page, and the listener in bindListeners keeps the look in step after that.
        tabLayoutMediator = TabLayoutMediator(tbSearch, vpSearch) { tab, position ->
            val view = LayoutInflater.from(this).inflate(R.layout.layout_mine_tab_item, null)
            val tabTitle = tabTitles[position]
            view.tvTabItem.text = tabTitle
            view.tag = position
            if (position == 0) {
                view.tvSelectView.visibility = View.VISIBLE
                val color = Color.parseColor(KeyedTextHelper.resolveText(""))
                view.tvTabItem.setTextColor(color)
                view.tvTabItem?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                val color = Color.parseColor(KeyedTextHelper.resolveText(""))
                view.tvTabItem.setTextColor(color)
            }
            tab.customView = view
        }
        tabLayoutMediator.attach()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun bindListeners() {
        super.bindListeners()

        tvSearchCancel.setOnClickListener {
            onBackPressed()
        }
        tbSearch.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view are left alone; the mediator gives every tab one, so
                // this guards only against tabs added elsewhere.
                if (tab.customView == null) {
                    return
                }
                tab.customView?.tvSelectView?.visibility = View.VISIBLE
                val color =
                    Color.parseColor(KeyedTextHelper.resolveText("Dnd0BHIEcAIF"))
                tab.customView?.tvTabItem?.setTextColor(color)
                tab.customView?.tvTabItem?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.tvSelectView?.visibility = View.INVISIBLE
                val color =
                    Color.parseColor(KeyedTextHelper.resolveText("DgYBBHIEcAIF"))
                tab.customView?.tvTabItem?.setTextColor(color)
                tab.customView?.tvTabItem?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
        // Only the keyboard's search action is consumed; returning false for other actions leaves
        // them to the default handling.
        edtSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val keyWords = edtSearch.text.trim().toString()
                    EventTracker.track(KeyedTextHelper.resolveText(""), EventTracker.buildParams(
                        KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""),
                        keyWords))
                    performSearch(keyWords)
                    return true
                }
                return false
            }
        })
        // Stores an empty value, which loadSearchHistory and saveSearchHistory both treat as no
        // history; the adapter's list itself is not cleared, only hidden.
        imgSearchHistoryDelete.setOnClickListener {
            SPUtils.getInstance().put(KeyedTextHelper.resolveText(""), "")
            groupHistory.visibility = View.GONE
        }

        guessAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as SearchGuessItem
            // Type 1 opens the transparent wallpaper screen and type 2 the touch wallpaper list;
            // other nonzero types do nothing. Type 0, or any item while an upgrade prompt is
            // needed, falls through to a keyword search.
            if (item.type != 0 && !AppStateManager.needsUpgradePrompt()) {
                when (item.type) {
                    1 -> {
                        startActivity(Intent(this, TransparentActivity::class.java))
                    }
                    2 -> {
                        TouchWallpaperListAct.start(this,PageTag.SEARCH)
                    }
                }
            } else {
                val keyWords = item.guessName
                // TextUtils.isEmpty is true for null, so after this check the !! below cannot
                // fail.
                if (!TextUtils.isEmpty(keyWords)) {
                    // Putting the word in the box keeps the input in step with what was searched,
                    // and the selection puts the cursor at its end.
                    edtSearch.setText(keyWords)
                    edtSearch.setSelection(keyWords!!.length)
                    EventTracker.track(
                        KeyedTextHelper.resolveText(""), EventTracker.buildParams(
                            KeyedTextHelper.resolveText(""),
                            KeyedTextHelper.resolveText(""),
                            KeyedTextHelper.resolveText(""),
                            KeyedTextHelper.resolveText(""),
                            keyWords
                        )
                    )
                    performSearch(keyWords)
                }
            }
        }
        historyAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as SearchHistoryBean
            val guessName = item.name
            // Unlike the typed and suggested paths, a history tap sends no tracking event before
            // searching.
            if (!TextUtils.isEmpty(guessName)) {
                edtSearch.setText(guessName)
                edtSearch.setSelection(guessName.length)
                performSearch(guessName)
            }
        }

        edtSearch.setOnClickListener {
            // performSearch hides the cursor, and a tap on the box shows it again.
            edtSearch.setCursorVisible(true) //恢复光标
        }
        imgSearchInputClear.setOnClickListener {
            edtSearch.setCursorVisible(true)
            edtSearch.setText("")
            KeyboardUtils.showSoftInput(edtSearch)
        }
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The clear button is shown only while the box holds text, including after setText
            // from a suggestion or history tap.
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s.toString())) {
                    imgSearchInputClear.visibility = View.GONE
                } else {
                    imgSearchInputClear.visibility = View.VISIBLE
                }
            }

        })

        imgSetTransparentWallpaper.setOnClickListener {
            startActivity(Intent(this, TransparentActivity::class.java))
        }
    }

    /**
     * A null bean changes nothing. Empty tips or placeholder fall back to fixed texts, and the
     * suggestion group shows only when there is at least one hot word; otherwise it is hidden.
     */
    override fun onGuessLoaded(bean: SearchGuessParentBean?) {
       bean?.let {
           val tips = it.tips
           tvGuessTitle.text = if (TextUtils.isEmpty(tips)) KeyedTextHelper.resolveText("") else tips
           val inputPlaceholder = it.inputPlaceholder
           edtSearch.hint = if (TextUtils.isEmpty(inputPlaceholder)) KeyedTextHelper.resolveText("") else inputPlaceholder
           val configHotWords = it.configHotWords
           if (configHotWords!=null&&configHotWords.size>0){
               groupGuessList.visibility = View.VISIBLE
               guessAdapter.setList(configHotWords)
           }else{
               groupGuessList.visibility = View.GONE
           }
       }
    }

    override fun loadData() {
        super.loadData()
        // The reply comes back through onGuessLoaded, since initData set this activity as the
        // guess listener.
        presenter.requestSearchGuess()
        loadSearchHistory()
        loadAd()
    }

    override fun initData() {
        super.initData()
        EventTracker.track(
            KeyedTextHelper.resolveText(""), EventTracker.buildParams(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""), null,
                KeyedTextHelper.resolveText(""), null
            )
        )
        // Registered before the fragments are built, so their load events can reach
        // onMessageEvent.
        EventBus.getDefault().register(this)
        presenter =WallpaperRequester()
        presenter.setGuessListener(this)
        // The source type given to each fragment decides which result page it fills; pager
        // position 0 gets type 0 and position 1 gets type 1.
        fragments.add(WallpaperList4SearchFragment().withSourceType(0))
        fragments.add(WallpaperList4SearchFragment().withSourceType(1))
        pagerAdapter.setFragments(fragments)
    }

    override fun onPageChanged(position: Int) {
    }

    private fun initRecyclerViews() {
        // Suggestions appear in two vertical columns, while past searches wrap across rows from
        // the left like tags.
        val gridLayoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        rcvGuessList.layoutManager = gridLayoutManager
        rcvGuessList.adapter = guessAdapter

        val flexBoxLayoutManager = FlexboxLayoutManager(this)
        flexBoxLayoutManager.flexDirection = FlexDirection.ROW
        flexBoxLayoutManager.flexWrap = FlexWrap.WRAP
        flexBoxLayoutManager.justifyContent = JustifyContent.FLEX_START
        rcvSearchHistoryList.layoutManager = flexBoxLayoutManager
        rcvSearchHistoryList.adapter = historyAdapter
    }

    /**
     * Blank keywords stop here with a toast, before the progress bar, the state reset or the
     * history save.
     */
    private fun performSearch(pKeyWords: String) {
        if (TextUtils.isEmpty(pKeyWords)) {
            ToastUtils.showShort(KeyedTextHelper.resolveText(""))
            return
        }
        AppStateManager.showProgressBar(KeyedTextHelper.resolveText(""), context = this)
        // The transparent wallpaper entry is shown only when the keyword contains a set text and
        // no upgrade prompt is needed; every other search hides it.
        if (pKeyWords.contains(KeyedTextHelper.resolveText("")) && !AppStateManager.needsUpgradePrompt()) {
            clTransparent.visibility = View.VISIBLE
        } else {
            clTransparent.visibility = View.GONE
        }

        // Clearing both flags here makes onMessageEvent wait for fresh reports from this search
        // rather than act on the last one.
        searchState.reset()

        includeSearchPreView.visibility = View.GONE
        KeyboardUtils.hideSoftInput(edtSearch)

        edtSearch.setCursorVisible(false)
        // The history is written before the fragments start, so even a search that returns nothing
        // is remembered.
        saveSearchHistory(pKeyWords)

        // Type checking skips any other fragment that might be in the list; both pages get the
        // same keyword.
        for (fragment in fragments) {
            if (fragment is WallpaperList4SearchFragment) {
                fragment.startSearch(pKeyWords)
            }
        }
    }

    private fun loadAd() {
        // The ad for this slot is placed into flAd and shown as soon as it loads.
        AdSlot2.AdBuilder(AdTag.AD_55002).enableShowWhenLoaded().container(AdState2().apply {
            container = flAd
        }).build().show(this)
    }

    private fun loadSearchHistory() {
        val decodeString = SPUtils.getInstance().getString(KeyedTextHelper.resolveText(""))
        // An empty stored value leaves the history group in whatever visibility the layout gives
        // it.
        if (!TextUtils.isEmpty(decodeString)) {
            groupHistory.visibility = View.VISIBLE
            val searchHistoryBeans = (GsonUtils.fromJson(
                decodeString,
                GsonUtils.getListType(SearchHistoryBean::class.java)
            ) as List<SearchHistoryBean>).toMutableList()
            historyAdapter.setList(searchHistoryBeans)
        }
    }

    /**
     * Keeps the history as a JSON list, newest first, with no repeats and at most 10 entries.
     */
    private fun saveSearchHistory(pKeyWords: String) {
        val searchHistoryBean = SearchHistoryBean()
        searchHistoryBean.name = pKeyWords
        val string = SPUtils.getInstance().getString(KeyedTextHelper.resolveText(""))
        if (!TextUtils.isEmpty(string)) {
            val asList = (GsonUtils.fromJson(
                string,
                GsonUtils.getListType(SearchHistoryBean::class.java)
            ) as List<SearchHistoryBean>).toMutableList()

            // A repeat is moved rather than added twice. Example: stored [a, b, c], searching b
            // removes it at index 1 and then inserts it first, giving [b, a, c].
            val repeatIndex = asList.indexOfFirst { pKeyWords == it.name }

            if (repeatIndex != -1) {
                asList.removeAt(repeatIndex)
            }
            asList.add(0, searchHistoryBean)
            // With 10 stored entries and a new keyword the list reaches 11, and the sublist drops
            // the oldest one at the end.
            val subList = if (asList.size > 10) {
                asList.subList(0, 10)
            } else {
                asList
            }

            val encode = GsonUtils.toJson(subList)
            SPUtils.getInstance().put(KeyedTextHelper.resolveText(""), encode)
        }else {
            val datas = mutableListOf<SearchHistoryBean>()
            datas.add(searchHistoryBean)
            val encode = GsonUtils.toJson(datas)
            SPUtils.getInstance().put(KeyedTextHelper.resolveText(""), encode)
        }
    }
}
