/*
 * Shows a two-column grid of QR code wallpapers, loaded page by page from a POST request, and
 * opens a detail screen when a cover is tapped. initViews reports a view event, wires the back
 * button and calls initList, which sets up the grid, the paged refresh and a scroll listener.
 * onViewReady then starts the first load. User actions are reported through reportEvent, and the
 * hasMore field is written by the page loader and read by the scroll listener.
 */
package com.dalritro.pipi.wallpaper.qrcode.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.layoutmanager.HoverGridLayoutManager
import com.drake.brv.utils.divider
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.drake.net.Post
import com.drake.net.utils.scope
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.databinding.ActivityQrcodeWpListBinding
import com.dalritro.pipi.wallpaper.databinding.ItemActivityQrcodeWpListBinding
import com.dalritro.pipi.wallpaper.qrcode.detail.QRCodeWpDetailActivity
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import unnamed.EventTracker
import unnamed.JsonRequestBody
import unnamed.KeyedTextHelper
import unnamed.DensityUtil.dp2px
import unnamed.loadRoundedImage

class QRCodeWpListActivity : BaseVBActivity<ActivityQrcodeWpListBinding, ViewModel>() {

    /**
     * Set after each page load and read when scrolling stops at the bottom of the list.
     */
    private var hasMore = false

    companion object ActivityLauncher {
        /**
         * Sent as the page size in each request, and compared with the returned count to decide
         * whether another page exists.
         */
        private const val pageSize = 20

        fun start(context: Context) {
            val starter = Intent(context, QRCodeWpListActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        reportEvent("", KeyedTextHelper.resolveText(""))

        // Routing the button through onBackPressed means the back event is reported for both the
        // button and the system back key.
        binding.backButton.setOnClickListener { onBackPressed() }

        initList()
    }

    /**
     * Wraps EventTracker so each call only supplies the action, the page and an optional item,
     * which defaults to an empty string.
     */
    private fun reportEvent(action: String, page: String, item: String = "") {
        EventTracker.trackEvent(
            KeyedTextHelper.resolveText(""), EventTracker.buildPayload(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                action,
                page,
                item = item
            )
        )
    }

    private fun initList() {
        // Two columns with 8 dp gaps both vertically and horizontally.
        binding.recyclerView.grid(2)
            .divider {
                orientation = DividerOrientation.VERTICAL
                setDivider(dp2px(8, this@QRCodeWpListActivity))
            }
            .divider {
                orientation =
                    DividerOrientation.HORIZONTAL
                setDivider(dp2px(8, this@QRCodeWpListActivity))
            }
            .setup {
                addType<QRCodeWpBean>(R.layout.item_activity_qrcode_wp_list)

                //点击
                onClick(R.id.iv_cover) {
                    // The model bound to the tapped row; its id is reported as the item before the
                    // detail screen opens.
                    val model = getModel<QRCodeWpBean>()
                    reportEvent(
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        model.id.toString()
                    )
                    QRCodeWpDetailActivity.start(context, model)
                }
                //加载封面
                onBind {
                    val model = getModel<QRCodeWpBean>() as QRCodeWpBean
                    val viewBind = getBinding<ItemActivityQrcodeWpListBinding>()
                    // The URL is trimmed of surrounding whitespace before loading, and the corners
                    // are rounded by 8 dp.
                    viewBind.ivCover.loadRoundedImage(model.previewImage.trim(), dp2px(8, context))
                    viewBind.tvName.text = model.wallpaperName
                }
            }

        binding.refreshLayout.onRefresh {
            scope {
                // Runs in a coroutine scope, and await suspends it until the parsed list arrives.
                val data = Post<List<QRCodeWpBean>>(KeyedTextHelper.resolveText("")) {
                    body = JsonRequestBody(KeyedTextHelper.resolveText("") to KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText("") to binding.refreshLayout.index,
                        KeyedTextHelper.resolveText("") to pageSize,

                        KeyedTextHelper.resolveText("") to 11)
                }.await()
                addData(data) {
                    hasMore = data.size < pageSize
                    // The block's last value tells the refresh layout whether more can be loaded:
                    // a full page of 20 gives true, while 12 items gives false.
                    data.size >= pageSize
                }
            }
        }

        //滑动监听，当滑动到底部时上报多一条事件
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Events are sent only once scrolling has stopped, not on every scroll change.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滑动停止
                    //上报
                    reportEvent("", KeyedTextHelper.resolveText(""))
                    //到底
                    val layoutManager =
                        binding.recyclerView.layoutManager as (HoverGridLayoutManager)
                    val lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()
                    // True when the last item is fully visible, for example position 39 of 40
                    // items.
                    if (lastVisibleItem == layoutManager.itemCount - 1) {
                        if (hasMore) {
                            reportEvent(
                                KeyedTextHelper.resolveText(""),
                                KeyedTextHelper.resolveText("")
                            )
                        }
                    }
                }
            }
        })
    }

    override fun onViewReady() {
        // Triggers the onRefresh block set in initList, which loads the first page.
        binding.refreshLayout.autoRefresh()
    }

    override fun onBackPressed() {
        // The default back handling runs first, then the event is reported.
        super.onBackPressed()
        reportEvent(
            KeyedTextHelper.resolveText(""),
            KeyedTextHelper.resolveText("")
        )
    }

}
