/*
 * Shows a horizontal list of wallpapers for one page type, which withPageType sets before the
 * fragment is used. loadData asks HomeDataLoader for wallpapers, and the loader answers through
 * the WallPaperListView callbacks, which either fill HasSetListAdapter or show an empty view.
 * Tapping any item opens HasSetHistoryActivity with the page type as an extra. A MineEvent on
 * EventBus whose target page matches reloads the list; registration happens in initEvent and is
 * undone in onDestroy.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_item_4_mine_has_set.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.HomeDataLoader
import unnamed.KeyedTextHelper
import unnamed.MineEvent
import unnamed.WallPaperListView

class Item4MineHasSetFragment : BaseFragment(), WallPaperListView {
    /**
     * Stays 0 unless withPageType is called, and it drives both the load request and event
     * filtering.
     */
    var pageType: Int = 0
    private val minePresenter by lazy { HomeDataLoader(this) }
    val adapter: HasSetListAdapter by lazy {
        HasSetListAdapter()
    }

    fun withPageType(type: Int): Item4MineHasSetFragment {
        pageType = type
        return this
    }

    override fun getLayoutId(): Int = R.layout.fragment_item_4_mine_has_set

    override fun initView() {
        super.initView()
        // When there is no context yet, the list gets no layout manager or adapter.
        context?.let {
            rcvList.layoutManager = LinearLayoutManager(it, LinearLayoutManager.HORIZONTAL, false)
            rcvList.adapter = adapter
        }
    }

    override fun loadData() {
        super.loadData()
        minePresenter.loadWallPapers(1, 3, pageType)
    }

    override fun initListener() {
        super.initListener()
        // Every item opens the same history screen, and the clicked position is ignored.
        adapter.setOnItemClickListener { _, _, _ ->
            startActivity(
                Intent(
                    requireContext(),
                    HasSetHistoryActivity::class.java
                ).apply {
                    // The extra's key comes from KeyedTextHelper.decode, so the history screen
                    // must read it with the same key.
                    putExtra(
                        KeyedTextHelper.decode(""),
                        pageType
                    )
                })
        }
    }

    override fun onLoadError(type: Int) {
        showEmptyView()
    }

    override fun onWallpapersLoaded(wallPapers: ArrayList<WallPaperBean>) {
        when {
            wallPapers.isNotEmpty() -> {
                adapter.setList(wallPapers)
            }

            else -> {
                showEmptyView()
            }

        }
    }

    private fun showEmptyView() {
        val emptyView = LayoutInflater.from(context).inflate(
            R.layout.empty_mine_set_wallpaper_history, null
        )
        adapter.setEmptyView(emptyView)
    }

    override fun initEvent() {
        super.initEvent()
        EventBus.getDefault().register(this)
    }

    // 接收事件后，若目标页与当前页一致则重新加载
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(la: MineEvent) {
        if (la.targetPage == pageType) {
            loadData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initEvent, so no further events reach this fragment once
        // it is destroyed.
        EventBus.getDefault().unregister(this)
    }

}
