/*
 * Shows one category of widgets in a six-column grid with pull-to-refresh, opens a matching detail
 * screen on tap, and sends tracking events for taps, page shows and items scrolled into view. A
 * refresh clears the exposure record and asks the presenter to fetch the list for categoryCode.
 * The presenter answers through onWidgetListLoaded, which keeps only this category's group, passes
 * it to showWidgets and then schedules an exposure pass. The setters only store values; the fetch,
 * the click handler and the resume reload read them when they run.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget.SuperWidgetListAdapter
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import kotlinx.android.synthetic.main.fragment_widget_category.*
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.WidgetActionHelper
import unnamed.WidgetDetailCallback

class WidgetCategoryFragment : BaseFragment(), WidgetDetailCallback {

    /**
     * Matched against each group's categoryCode in onWidgetListLoaded, and compared with fixed
     * keys when routing taps and deciding whether to reload on resume.
     */
    private var categoryCode = ""
    private var superWidgetEnabled = false
    private var superWidgetAlternate = false
    /**
     * Forwarded only when superWidgetEnabled is set, and stays -1 until a caller sets it.
     */
    private var superWidgetType = -1

    /**
     * Created on first use, and registers this fragment as its detail listener so that fetch
     * results arrive in onWidgetListLoaded.
     */
    private val presenter by lazy { WidgetActionHelper().apply { setWidgetDetailListener(this@WidgetCategoryFragment) } }
    private val adapter by lazy { SuperWidgetListAdapter() }

    /**
     * Source page forwarded to the island, airpods, normal and default super-widget screens and to
     * the page-show event.
     */
    private var fromPage = ""
    fun setFromPage(fromPage: String) {
        this.fromPage = fromPage
    }

    fun getFromPage(): String {
        return fromPage
    }

    fun setSuperWidgetEnabled(superWidgetEnabled: Boolean) {
        this.superWidgetEnabled = superWidgetEnabled
    }

    fun isSuperWidgetEnabled(): Boolean {
        return superWidgetEnabled
    }

    fun setSuperWidgetAlternate(superWidgetAlternate: Boolean) {
        this.superWidgetAlternate = superWidgetAlternate
    }

    fun isSuperWidgetAlternate(): Boolean {
        return superWidgetAlternate
    }

    fun setSuperWidgetType(superWidgetType: Int) {
        this.superWidgetType = superWidgetType
    }

    fun getSuperWidgetType(): Int {
        return superWidgetType
    }

    fun getCategoryCode2(): String {
        return categoryCode
    }

    fun setCategoryCode(categoryCode: String) {
        this.categoryCode = categoryCode
    }

    // Resets exposure tracking and reloads the widgets of the current category
    fun refreshData() {
        // Cleared first so that items already reported are reported again once the reloaded list
        // is scrolled.
        itemExposureOnScrollListener.clearExposedItems()
        presenter.fetchWidgetListByCode(categoryCode)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_widget_category
    }

    override fun initView() {
        super.initView()
        srlWidget.setRefreshHeader(ClassicsHeader(requireContext()))
        // Six columns let widgets sit two or three per row or fill it. For example, a 2x2 widget
        // takes span 2 (three per row), a 4x2 takes 4, and any unmatched size takes all 6.
        rvWidget.layoutManager = GridLayoutManager(requireContext(), 6).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Positions past the data, and items that are not WidgetInfoBean, get span 0.
                    if (position >= adapter.data.size){
                        return 0
                    }
                    val widgetInfoBean = adapter.data[position] as? WidgetInfoBean ?: return 0//检查类型以防转换失败
                    if (widgetInfoBean.isDesktopIsland() || widgetInfoBean.isAirpods()) {//岛组件或airpods组件
                        return 3 // 占据 6 列的一半
                    }
                    //普通组件
                    if (widgetInfoBean.wide == 2 && widgetInfoBean.height == 2) {
                        return 2
                    }
                    if (widgetInfoBean.wide == 1 && widgetInfoBean.height == 2) {
                        return 2
                    }
                    if (widgetInfoBean.wide == 2 && widgetInfoBean.height == 1) {
                        return 2
                    }
                    // A 4x2 widget takes 4 of the 6 columns, which leaves room for one span-2 item
                    // on the same row.
                    if (widgetInfoBean.wide == 4 && widgetInfoBean.height == 2) {
                        return 4
                    }
                    if (widgetInfoBean.wide == 4 && widgetInfoBean.height == 4) {
                        // 4x4 and 3x6 widgets both take half the row, the same as island and
                        // airpods items.
                        return 3
                    }
                    if (widgetInfoBean.wide == 3 && widgetInfoBean.height == 6) {
                        return 3
                    }
                    // 默认占满整行
                    return 6
                }
            }
        }
        rvWidget.adapter = adapter
    }

    override fun initEvent() {
        super.initEvent()
        //刷新列表
        srlWidget.setOnRefreshListener {
            refreshData()
        }

        // 列表点击
        adapter.setOnItemClickListener { adapter, view, position ->
            if (position >= adapter.data.size) return@setOnItemClickListener
            // Taps on items that are not WidgetInfoBean, or whose code equals the excluded key, do
            // nothing.
            val widgetInfoBean = (adapter.data[position]) as? WidgetInfoBean ?: return@setOnItemClickListener
            if (widgetInfoBean.widgetCode == KeyedTextHelper.decode("")) return@setOnItemClickListener
            // Type tags come from vipStatus 1 or 2 and from two known label values. Any other
            // value adds no tag.
            val typeList = mutableListOf<String>()
            when (widgetInfoBean.vipStatus) {
                1 -> typeList.add(KeyedTextHelper.decode(""))
                2 -> typeList.add(KeyedTextHelper.decode(""))
            }
            when (widgetInfoBean.label) {
                KeyedTextHelper.decode("") -> typeList.add( KeyedTextHelper.decode(""))
                KeyedTextHelper.decode("") -> typeList.add( KeyedTextHelper.decode(""))
            }
            //埋点
            EventTracker.track(
                eventCode = KeyedTextHelper.decode(""),
                soBean = EventTracker.buildParams(
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    typeList.joinToString(KeyedTextHelper.decode("")),
                    sEntId = widgetInfoBean.widgetCode ?: ""
                )
            )
            // Branches are tried in order, so an item that is both a super widget and an island
            // opens the super-widget screen. A match on the category key sends every item of that
            // category down the same branch, whatever the item's own type.
            if (categoryCode == KeyedTextHelper.decode("") || widgetInfoBean.isSuperWidget()) {//超级组件列表
                val widgetCode = widgetInfoBean.widgetCode ?: ""
                // superWidgetEnabled takes priority over superWidgetAlternate. With neither flag
                // set, the launch carries fromPage instead of a type index.
                if (superWidgetEnabled) {
                    SuperWidgetDetailAct.launchWithIndex(requireContext(), superWidgetType, widgetCode)
                } else if (superWidgetAlternate) {
                    SuperWidgetDetailAct.launchWithCode(requireContext(), widgetCode)
                } else {
                    SuperWidgetDetailAct.launchWithCodes(requireContext(), fromPage, widgetCode)
                }
            } else if (categoryCode == KeyedTextHelper.decode("") || widgetInfoBean.isDesktopIsland()) {//岛组件列表
                val widgetCode = widgetInfoBean.widgetCode ?: ""
                DesktopIslandMainActivity.startWithExtras(requireContext(), fromPage, widgetCode)
            } else if (categoryCode == KeyedTextHelper.decode("") || widgetInfoBean.isAirpods()) {//airpods组件列表
                AirpodsMainAct.startWithTitle(requireContext(), widgetInfoBean.widgetCode ?: "", fromPage)
            } else {//普通组件
                // Normal widgets pass the whole bean to the detail screen, not only its code.
                WidgetDetailAct.launchFromWidget(requireContext(), fromPage, widgetInfoBean)
            }
        }
        // Attached once here. Passes are also scheduled after each load and on each page show.
        rvWidget.addOnScrollListener(itemExposureOnScrollListener)
    }

    override fun onWidgetListLoaded(widgetListDto: WidgetListDto) {//加载组件列表
        srlWidget.finishRefresh()
        // A null widgetInfoList, or no group with this fragment's code, yields an empty list,
        // which clears the grid.
        showWidgets(widgetListDto.widgetInfoList?.find {
            it.categoryCode == this.categoryCode
        }?.widgetList ?: emptyList())
        // Scheduled after the new list is set, so the pass sees the new items.
        itemExposureOnScrollListener.scheduleRefresh(rvWidget) //曝光
    }

    override fun onPageShow() {
        super.onPageShow()
        //曝光
        EventTracker.track(
            eventCode = KeyedTextHelper.decode(""),
            soBean = EventTracker.buildParams(
                KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""),
                sRecomSets = KeyedTextHelper.decode(""),
                sRecomSrc2 = fromPage
            )
        )
        // The page-show event is sent even without a view. The exposure pass needs the
        // RecyclerView, so it is skipped before the view exists or after it is gone.
        if (view == null || rvWidget == null) return
        itemExposureOnScrollListener.scheduleRefresh(rvWidget) //曝光
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun refreshOnResume() {
        super.refreshOnResume()
        // Reloads on resume only in either super-widget mode and only for one category key, so
        // other categories keep their current list.
        if (superWidgetAlternate || superWidgetEnabled) {
            if (categoryCode == KeyedTextHelper.decode("")) {
                refreshData()
            }
        }
    }

    override fun onStatusChanged(status: Int) {
    }

    /**
     * 显示组件列表
     */
    fun showWidgets(widgetInfoList: List<WidgetInfoBean>) {
        // While AppStateManager.shouldShowPrompt() is true, entries whose code equals the filtered
        // key are hidden.
        val widgetNewList = if (AppStateManager.shouldShowPrompt()) {
            widgetInfoList.filter { it.widgetCode != KeyedTextHelper.decode("") }
        } else {
            widgetInfoList
        }
        // Hands the adapter a new ArrayList built from the list, not the list itself.
        adapter.setList(ArrayList<WidgetInfoBean>().apply { addAll(widgetNewList) })
    }

    /**
     * Built when the fragment is constructed, before initEvent attaches it. It reads the adapter's
     * current data at every callback.
     */
    private val itemExposureOnScrollListener = object : ItemExposureOnScrollListener<String>() {
        override fun getItemCount(): Int = adapter.data.size

        // Returns whether a position may be reported, together with its id. Out-of-range positions
        // give (false, null), and an item is eligible only when its code differs from the excluded
        // key.
        override fun resolveItemAt(position: Int): Pair<Boolean, String?> {
            if (position >= 0 && position < adapter.data.size) {
                val inspirationInfo = adapter.data[position] as WidgetInfoBean
                val entId = inspirationInfo.widgetCode ?: ""
                return Pair(entId != KeyedTextHelper.decode(""), entId)
            }
            return Pair(false, null)
        }

        // Rebuilds the same type tags as the click handler and sends one exposure event for each
        // reported item, ignoring positions outside the data.
        override fun onItemExposed(position: Int, itemId: String) {
            if (position >=0 && position<adapter.data.size){
                val inspirationInfo = adapter.data[position] as WidgetInfoBean
                val typeList = mutableListOf<String>()
                when (inspirationInfo.vipStatus) {
                    1 -> typeList.add(KeyedTextHelper.decode(""))
                    2 -> typeList.add(KeyedTextHelper.decode(""))
                }
                when (inspirationInfo.label) {
                    KeyedTextHelper.decode("") -> typeList.add( KeyedTextHelper.decode(""))
                    KeyedTextHelper.decode("") -> typeList.add( KeyedTextHelper.decode(""))
                }
                //埋点
                EventTracker.track(
                    eventCode = KeyedTextHelper.decode(""),
                    soBean = EventTracker.buildParams(
                        KeyedTextHelper.decode(""),
                        KeyedTextHelper.decode(""),
                        KeyedTextHelper.decode(""),
                        KeyedTextHelper.decode(""),
                        typeList.joinToString(KeyedTextHelper.decode("")),
                        sEntId = inspirationInfo.widgetCode ?: ""
                    )
                )
            }

        }
    }
}
