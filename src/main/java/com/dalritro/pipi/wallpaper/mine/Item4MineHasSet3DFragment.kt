/*
 * Shows a horizontal list of 3D gravity wallpapers fetched with HomeDataLoader.loadGravities, with
 * results arriving through showList or onLoadError. An empty result or an error puts an
 * empty-history view on the adapter. A HasSetRefreshEvent on EventBus reloads the list, and
 * tapping any item opens HasSetHistoryActivity.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.HasSet3DListView
import unnamed.HasSetRefreshEvent
import unnamed.HomeDataLoader
import unnamed.StringCodec

class Item4MineHasSet3DFragment : BaseFragment(), HasSet3DListView {
    private var type = 0
    private val minePresenter by lazy { HomeDataLoader(this) }
    val adapter by lazy { HasSet3DListAdapter() }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: HasSetRefreshEvent) {
        // Each event runs the same request again and replaces the whole list.
        loadData()
    }

    override fun initView() {
        super.initView()
        EventBus.getDefault().register(this)
    }

    override fun loadData() {
        super.loadData()
        // It uses the same fixed arguments on every call, so there is no paging.
        minePresenter.loadGravities(1, 3)
    }

    override fun onLoadError(code: Int) {
        showEmptyView()
    }

    override fun showList(gravities: ArrayList<GravityBean>) {
        // A non-empty result replaces the whole list. An empty one leaves the current items in
        // place and only sets the empty view.
        if (gravities.size != 0) {
            adapter.setList(gravities)
        } else {
            showEmptyView()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_item_4_mine_has_set
    }

    override fun setListeners() {
        super.setListeners()
        // The tapped position is not used, so every item opens the same screen with the same
        // extra, 3.
        adapter.setOnItemClickListener { adapter, view, position ->
            startActivity(
                Intent(requireContext(), HasSetHistoryActivity::class.java).apply {
                    putExtra(StringCodec.decode(""), 3)
                }
            )
        }
    }

    private fun showEmptyView() {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.empty_mine_set_wallpaper_history, null)
        adapter.setEmptyView(view)
    }

    fun setType(type: Int) {
        this.type = type
    }

    fun getType(): Int {
        return type
    }

    fun withType(type: Int): Item4MineHasSet3DFragment {
        this.type = type
        return this
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // Does nothing when the fragment has no context; inside the block, this is the Context
        // used by the layout manager.
        context?.apply {
            requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager =
                LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            requireView().findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
