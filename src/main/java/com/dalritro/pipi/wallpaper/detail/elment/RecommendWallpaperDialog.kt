/*
 * Shows a bottom popup that lists recommended wallpapers in a grid, loaded from a remote API one
 * page at a time as the user scrolls. On creation it attaches the adapter, wires the close button
 * and the load-more listener, then requests the first page. Each response is parsed into
 * WallPaperBean items and passed to loadData, which either replaces or appends them and decides
 * whether more pages remain. pageNo is the cursor that refresh and loadData share, and only a full
 * page advances it. Tapping an item's add button posts the chosen wallpaper over EventBus, but
 * only if the wallpaper count limit allows it.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.ApiCallbacks
import unnamed.ApiRequestSender
import unnamed.AppStateManager
import com.chad.library.adapter.base.module.LoadMoreModule as AdapterHelper
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.KeyedTextHelper
import unnamed.WallpaperSelectEvent

class RecommendWallpaperDialog(context: Context):BaseBottomPopupView(context) {

    var mContext: Context = context
    /**
     * Page cursor sent with each request. It starts at 1 so the first response replaces the list,
     * and loadData increments it only after a full page.
     */
    var pageNo = 1
    /**
     * Also the threshold loadData uses to decide whether another page exists.
     */
    var pageSize = 100

    val adapter by lazy {
        Adapter()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_remommend_wallpaper
    }

    override fun onCreate() {
        super.onCreate()
        // The order matters: the RecyclerView gets its adapter and the load-more listener is set
        // before refresh can deliver any data.
        initRecyclerView()
        initListeners()
        refresh()
    }

    override fun onShow() {
        // Tracks an event every time the popup appears, not only when it is first created.
        super.onShow()
        val params = EventTracker.payload(eventName = KeyedTextHelper.resolveText(""), fromPage = KeyedTextHelper.resolveText(
                ""
            ), toPage = KeyedTextHelper.resolveText("")
        )
        EventTracker.track(KeyedTextHelper.resolveText(""), params)
    }

    override fun initListeners(){
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            val params = EventTracker.payload(eventName = KeyedTextHelper.resolveText(""), fromPage = KeyedTextHelper.resolveText(
                    ""
                ), fromType = KeyedTextHelper.resolveText(""), toPage = KeyedTextHelper.resolveText(
                    ""
                )
            )
            EventTracker.track(KeyedTextHelper.resolveText(""), params)
            dismiss()
        }
        // Runs when the list scrolls to its end and reuses refresh, which reads the pageNo that
        // loadData has already advanced.
        adapter.loadMoreModule.setOnLoadMoreListener {
            refresh()
        }
    }

    private fun refresh(){
        val apiStr = KeyedTextHelper.resolveText(
            ""
        )
        val params = JSONObject()
        params.put(
            KeyedTextHelper.resolveText(""), pageNo
        )
        params.put(
            KeyedTextHelper.resolveText(""), pageSize
        )
        params.put(
            KeyedTextHelper.resolveText(""),0)
        ApiRequestSender().send(
            params,
            apiStr,
            object : ApiCallbacks.JsonCallback {
                override fun onSuccess(resp: JSONObject?) {
                    // A null response is ignored; otherwise one field of the response is parsed
                    // with Gson into a list of WallPaperBean.
                    resp?.let {
                        val kd = it
                        val data =
                            GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                                kd.optString(
                                    KeyedTextHelper.resolveText(
                                        ""
                                    )
                                ),
                                GsonUtils.getListType(
                                    WallPaperBean::class.java
                                )
                            )
                        loadData(data)
                    }
                }

                override fun onFailure(resp: JSONObject?) {

                }
            })
    }

    private fun loadData(data:ArrayList<WallPaperBean>){
        // The first page replaces the list and shows an empty-state view if it has no items; later
        // pages are appended.
        if (pageNo == 1){
            adapter.setList(data)
            if (data.size == 0){
                adapter.setEmptyView(LayoutInflater.from(context)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    .also {
                        it.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                            .text = KeyedTextHelper.resolveText(
                            ""
                        )
                    })
            }
        }else{
            adapter.addData(data)
        }
        // With pageSize 100, a page of 100 items marks loading complete and moves pageNo from 1 to
        // 2. A following page of 40 is appended, and loadMoreEnd stops further requests.
        if (data.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageNo++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun initRecyclerView(){
        // Two columns with vertical scrolling.
        findViewById<RecyclerView>(R.id.rcvList).layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
    }


     /**
      * Implementing LoadMoreModule, imported here as AdapterHelper, is what lets the dialog use
      * adapter.loadMoreModule.
      */
     class Adapter: BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_recommend_mutil_wallpaper_list), AdapterHelper{
        override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
            val coverImg = holder.itemView.findViewById<ImageView>(R.id.imgCover)
            Glide.with(context)
                .load(item.reSizeImg)
                .into(coverImg)
            // The listener is set again on each bind, so a recycled view always acts on the item
            // it currently shows.
            holder.itemView.findViewById<TextView>(R.id.tvAdd).setOnClickListener {
                val params = EventTracker.payload(eventName = KeyedTextHelper.resolveText(""), fromPage = KeyedTextHelper.resolveText(
                    ""
                ), fromType = KeyedTextHelper.resolveText(""), toPage = KeyedTextHelper.resolveText(""),
                    imgId = item.id.toString())
                EventTracker.track(KeyedTextHelper.resolveText(""), params)
                //检查是否超过张数限制
                if (!MulticlassWallpaperAct.canAddWallpapers(1)){
                    return@setOnClickListener
                }
                // Once the limit check for one wallpaper passes, this records the action and posts
                // the item as a single-element list. The toast and markLoaded follow 1000 ms later
                // on the main thread.
                AppStateManager.recordAction(KeyedTextHelper.resolveText(""))
                EventBus.getDefault().post(WallpaperSelectEvent(arrayListOf(item)))
                Handler(Looper.getMainLooper()).postDelayed({
                    ToastUtils.showShort(
                        KeyedTextHelper.resolveText("")
                    )
                    AppStateManager.markLoaded()
                }, 1000)
            }
        }
    }
}
