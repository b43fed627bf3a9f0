/*
 * Bottom popup for picking a location, offering a three-column grid of hot areas and a searchable
 * list, each parsed from a JSON asset. initViews wires both adapters, loads both lists and starts
 * on the hot view. Typing in the search field swaps between the hot group and the search group
 * through showSearchResults. Tapping an item turns it into a LocationBean, using 2 for hot picks
 * and 3 for search picks, hands it to the listener and dismisses. Dismissal clears the query and
 * results so the next showing starts on the hot view. Interactions are reported through
 * EventTracker with context read from WidgetDetailAct.currentHolder.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationSelectBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CustomEditText

import unnamed.EventTracker
import unnamed.KeyedTextHelper

@SuppressLint("ViewConstructor")
class CustomAreaSelectDialog(context: Context, private val listener: OnLocationSelectedListener) : BaseBottomPopupView(context) {
    /**
     * Set by the caller; while null the current-location row (cl1) stays hidden.
     */
    private var selectedLocation: LocationBean? = null

    /**
     * Full search source, filled from an asset in initViews and scanned on every query change.
     */
    private val allLocations = ArrayList<LocationSelectBean>()
    private val hotAdapter = HotAreaAdapter()
    private val searchAdapter = SearchAreaAdapter()

    /**
     * While showing, this also forces the hot view, even if a search is in progress. Otherwise the
     * row is refreshed by the next showSearchResults(false) call, from initViews, an empty query
     * or dismissal.
     */
    fun setSelectedLocation(location: LocationBean) {
        selectedLocation = location
        if (isShow()) {
            showSearchResults(false)
        }
    }

    /**
     * eventName is sent as moduleName. The book, chapter and paragraph fields come from
     * WidgetDetailAct.currentHolder and fall back to "" when the holder or its weak activity
     * reference is gone.
     */
    private fun reportLocationEvent(
        eventName: String,
        moduleItemName: String = KeyedTextHelper.decode(""),
        popupTitle: String = "",
    ) {
        EventTracker.report(
            eventName = KeyedTextHelper.decode(""),
            eventParam = EventTracker.buildEvent(
                pageName = KeyedTextHelper.decode(""),
                modelName = KeyedTextHelper.decode(""),
                moduleName = eventName,
                moduleItemName = moduleItemName,
                popupTitle = popupTitle,
                bookName = WidgetDetailAct.currentHolder?.unlockWay ?: "",
                chapterName = WidgetDetailAct.currentHolder?.weakAct?.get()?.let {
                    it.resolveTitle()
                } ?: "",
                paragraphNum = WidgetDetailAct.currentHolder?.currentWidgetCode ?: "",
            )
        )
    }

    /**
     * true shows the search group and hides the hot group. false does the reverse and also
     * refreshes the current-location row.
     */
    private fun showSearchResults(isShow: Boolean) {
        if (!isShow) {
            findViewById<Group>(R.id.gpHot).visibility = View.VISIBLE
            findViewById<Group>(R.id.gpSearch).visibility = View.GONE

            // The row is visible only when selectedLocation is non-null, and its text is set only
            // in that case.
            findViewById<ConstraintLayout>(R.id.cl1).visibility = selectedLocation?.let { View.VISIBLE } ?: View.GONE
            selectedLocation?.let {
                findViewById<TextView>(R.id.tvCurrent).text = KeyedTextHelper.decode("") + it.cityAndDistrict()
            }

        } else {
            findViewById<Group>(R.id.gpHot).visibility = View.GONE
            findViewById<Group>(R.id.gpSearch).visibility = View.VISIBLE
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_widget_area_select
    }

    override fun initViews() {
        super.initViews()
        // Hot areas use a 3-column grid; search results use a vertical list.
        findViewById<RecyclerView>(R.id.rvHot).layoutManager = GridLayoutManager(context, 3)
        findViewById<RecyclerView>(R.id.rvHot).adapter = hotAdapter
        findViewById<RecyclerView>(R.id.rvSearch).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rvSearch).adapter = searchAdapter

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        findViewById<CustomEditText>(R.id.etSearch).setOnTextChangeListener(object :
            CustomEditText.TextChangeListener {
            override fun onTextChange(text: String) {
                filterLocations(text)
            }
        })
        // Reports only on ACTION_DOWN. Returning false leaves the touch unconsumed, so the edit
        // text still handles it normally.
        findViewById<CustomEditText>(R.id.etSearch).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                reportLocationEvent(KeyedTextHelper.decode(""))
            }
            false
        }

        // The listener is called before dismiss. onDismiss then clears the query and the search
        // text.
        hotAdapter.setOnItemClickListener { a, v, position ->
            val item = hotAdapter.data[position]
            listener.onLocationSelected(item.toLocationBean(2))
            dismiss()

            // popupTitle carries the tapped district name.
            reportLocationEvent(
                KeyedTextHelper.decode(""), popupTitle = item.districtCn
            )

        }
        searchAdapter.setOnItemClickListener { a, v, position ->
            val item = searchAdapter.data[position]
            listener.onLocationSelected(item.toLocationBean(3))
            dismiss()
        }
        // Both assets are read synchronously here, so search data is ready before any typing can
        // reach filterLocations.
        loadHotAreas()
        loadAllLocations()
        showSearchResults(false)
    }

    /**
     * Sends a report each time the popup is shown, not only on the first showing.
     */
    override fun onShow() {
        super.onShow()

        reportLocationEvent(
            KeyedTextHelper.decode(""),
            KeyedTextHelper.decode("")

        )

    }

    private fun loadAllLocations() {

        val fileContent = ResourceUtils.readAssets2String(KeyedTextHelper.decode(""))
        val list: List<LocationSelectBean> = GsonUtils.fromJson(fileContent, object : TypeToken<List<LocationSelectBean>>() {}.type)
        // Clearing first keeps a repeated load from duplicating entries.
        allLocations.clear()
        allLocations.addAll(list)
    }

    /**
     * An empty query returns to the hot view and empties the results. Otherwise it keeps entries
     * whose searchCn contains the query as a case-sensitive substring, so "ab" matches "xaby" but
     * not "xAby".
     */
    private fun filterLocations(query: String) {
        if (query.isEmpty()) {
            showSearchResults(false)
            searchAdapter.setList(ArrayList())
        } else {
            showSearchResults(true)
            val filtered = allLocations.filter { location ->
                location.searchCn.contains(query)
            }
            searchAdapter.setList(ArrayList<LocationSelectBean>().apply { addAll(filtered) })
        }
    }

    /**
     * The hot list comes from its own asset and is replaced wholesale on each load.
     */
    private fun loadHotAreas() {
        val fileContent = ResourceUtils.readAssets2String(KeyedTextHelper.decode(""))
        val hotAreas = GsonUtils.fromJson<List<LocationSelectBean>>(fileContent, object : TypeToken<List<LocationSelectBean>>() {}.type)
        hotAdapter.setList(ArrayList<LocationSelectBean>().apply { addAll(hotAreas) })
    }

    /**
     * Resets to the hot view and an empty field so a later showing does not reopen with old
     * results.
     */
    override fun onDismiss() {
        super.onDismiss()
        filterLocations("")
        findViewById<CustomEditText>(R.id.etSearch).setText("")
    }

    /**
     * Receives the picked location just before the popup dismisses itself.
     */
    interface OnLocationSelectedListener {
        fun onLocationSelected(locationBean: LocationBean)
    }

    /**
     * Each row's root view is used directly as the TextView for searchCn; a row whose root is not
     * a TextView is left unbound.
     */
    class SearchAreaAdapter : BaseQuickAdapter<LocationSelectBean, BaseViewHolder>(R.layout.item_widget_area_select_search) {
        override fun convert(holder: BaseViewHolder, item: LocationSelectBean) {
            val tv = holder.itemView as? TextView ?: return
            tv.text = item.searchCn
        }
    }

    /**
     * Hot cells show only districtCn, bound the same way as the search rows.
     */
    class HotAreaAdapter : BaseQuickAdapter<LocationSelectBean, BaseViewHolder>(R.layout.item_widget_area_select_hot) {
        override fun convert(holder: BaseViewHolder, item: LocationSelectBean) {
            val tv = holder.itemView as? TextView ?: return
            tv.text = item.districtCn
        }
    }

}
