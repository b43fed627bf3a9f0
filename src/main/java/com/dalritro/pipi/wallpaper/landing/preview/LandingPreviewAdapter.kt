/*
 * Drives a list of landing previews in which only the selected row shows a live OpenGL preview and
 * an element-group picker. selectPosition resets the previously selected row, moves the shared
 * ElementGroupAdapter onto the new row and starts a ThumbnailLoader with this adapter.
 * onLoadComplete then fills the picker and loads the first element group. Each element-group load,
 * whether that first one or a picker click, hides the row's loading overlay and calls showPreview,
 * which publishes the choice to LandingConfigManager and builds or restarts the single shared
 * renderer. The holders map and selectedPosition are the shared state every step reads, and load
 * callbacks whose id no longer matches the selected item are ignored.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.app.Activity
import android.opengl.GLSurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.chad.library.adapter.base.module.LoadMoreModule as AdapterHelper
import unnamed.AppStateManager
import unnamed.ElementGroupCallback
import unnamed.ElementGroupLoader
import unnamed.EventReporter3
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.LandingConfigManager
import unnamed.LandingGlRenderer
import unnamed.LandingHelper
import unnamed.PageTagUtils
import unnamed.ReportActionType
import unnamed.ReportChannel
import unnamed.ReportEvent
import unnamed.StringDecoder
import unnamed.ThumbnailLoader

class LandingPreviewAdapter : BaseQuickAdapter<LandingBean, BaseViewHolder>(R.layout.item_landing_preview_list),
    AdapterHelper, ElementGroupCallback {
    /**
     * Created once, lazily, in setupRenderer; a non-null value means glSurfaceView already has its
     * renderer set, so later previews only restart it.
     */
    private var renderer: LandingGlRenderer? = null
    /**
     * A single GLSurfaceView shared by all rows: clearPreviousHolder detaches it from the old row,
     * and onLoadComplete or setupRenderer attaches it to the selected one.
     */
    private var glSurfaceView: GLSurfaceView? = null
    private var activity: Activity? = null
    private var category: CategoryBean? = null
    /**
     * -1 means no row is selected yet; clearPreviousHolder skips its work in that case, and
     * methods calling getItem(selectedPosition) expect selectPosition to have run first.
     */
    private var selectedPosition:Int = -1
    /**
     * Maps layout position to the holder last bound there; convert overwrites entries on rebind
     * and nothing removes them.
     */
    private var holders = HashMap<Int,BaseViewHolder>()

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    /**
     * One picker adapter for the whole list; selectPosition attaches it only to the selected row's
     * RecyclerView.
     */
    private val elementGroupAdapter = ElementGroupAdapter().apply {
        setOnItemClickListener { adapter, view, position ->
            //点击了已经选中的元素
            if (selectedPosition == position) {
                return@setOnItemClickListener
            }
            selectedPosition = position
            val event = EventTracker.buildEvent(
                StringDecoder.resolveText(""),
                StringDecoder.resolveText(""),
                StringDecoder.resolveText(""),
                StringDecoder.resolveText(""),
                null,
                null,
                0,
                null,
                PageTagUtils.getPageTag(activity).info,
                null,
                null,
                0L,
                null
            )
            EventTracker.track(StringDecoder.resolveText(""),event)
            // Loads the clicked group for the selected landing row with showAni false, so the
            // static preview image is not animated again.
            loadElementGroup(this@LandingPreviewAdapter.getItem(this@LandingPreviewAdapter.selectedPosition).id, data[position],false)
        }
    }
    fun setCategory(category: CategoryBean?) {
        this.category = category
    }

    fun getCategory(): CategoryBean? {
        return category
    }

    // 显示/隐藏加载状态
    private fun setLoadingVisible(visible: Boolean) {
        // Only the selected row's overlay is touched; if that row has no recorded holder this does
        // nothing.
        val itemView = holders[selectedPosition]?.itemView
        itemView?.findViewById<ConstraintLayout>(R.id.landingPreviewLoading)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // 构造 landingId
    private fun buildLandingId(item: LandingBean): String {
        // When make is true a suffix is appended to the id; otherwise the plain id is used, e.g.
        // id 12 with make false gives "12".
        return if (item.make) "${item.id}${StringDecoder.resolveText("")}" else item.id.toString()
    }

    // 点击设置按钮
    private fun onSetWallpaperClick(item: LandingBean, holder: BaseViewHolder, it: View) {
        // The sixth argument joins the item id with the groupCode of the group selected in the
        // picker.
        val event = EventTracker.buildEvent(
            StringDecoder.resolveText(""),
            StringDecoder.resolveText(""),
            StringDecoder.resolveText(""),
            StringDecoder.resolveText(""),
            null,
            "${item.id}${StringDecoder.resolveText("")}${item.elementGroup[elementGroupAdapter.selectedPosition].groupCode}",
            0,
            null,
            PageTagUtils.getPageTag(activity).info,
            null,
            null,
            0L,
            null
        )
        EventTracker.track(StringDecoder.resolveText(""),event)
        // --- 上报 ---
        EventReporter3.report(ReportEvent(item.id.toString(), ReportActionType.setWallpaperAction(), ReportChannel.defaultChannel()).apply {
            categoryId = LandingPreviewActivity.categoryBean?.code ?: ""
            firstDayFlag = AppStateManager.getFirstDayFlag().toString()
            userSex = AppStateManager.getUserSex().toString()
        })
        // --- 上报 end ---
        LandingConfigManager.resetIfInactive(context)
        // activity must have been set through setActivity before the button is clicked; the
        // selected group and this row's ad container are passed on.
        LandingHelper.openLanding(
            activity!!,
            item,
            item.elementGroup[elementGroupAdapter.selectedPosition],
            holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd)
        )
    }

    // 加载元素组成功
    override fun onLoadComplete(landingId: Int) {
        // Ignores results for a landing the user has already moved away from.
        val item = getItem(selectedPosition)
        if (item.id != landingId) return
        // Resets the picker to the first group so later
        // elementGroup[elementGroupAdapter.selectedPosition] lookups index the new list.
        elementGroupAdapter.selectedPosition = 0
        elementGroupAdapter.setList(getItem(selectedPosition).elementGroup)
        // On the very first load renderer is null and setupRenderer attaches the view later; for
        // later rows the shared view must be re-added here because clearPreviousHolder removed it
        // from the old row.
        if (renderer != null) {
            // 已存在渲染器，将 GLSurfaceView 添加到当前 item
            val itemView = holders[selectedPosition]?.itemView
            itemView?.findViewById<FrameLayout>(R.id.landingPreviewView)?.addView(glSurfaceView)
        }
        // 加载第一个元素组资源
        if (item.elementGroup.size > 0) {
            // showAni is true so the first successful load fades out the static preview image.
            loadElementGroup(landingId, item.elementGroup[0],true)
        }
    }

    override fun onLoadFailed(landingId: Int) {
        val item = getItem(selectedPosition)
        if (item.id != landingId) return
        setLoadingVisible(false)
        Toast.makeText(context, StringDecoder.resolveText(""), Toast.LENGTH_SHORT).show()
    }

    // 加载元素组
    private fun loadElementGroup(landingId: Int, group: LandingElementGroupBean, showAni:Boolean) {
        // Each call creates a new loader; its callbacks check the id against the currently
        // selected item because the selection may change before loading ends.
        setLoadingVisible(true)
        ElementGroupLoader(landingId, object : ElementGroupCallback {
            override fun onLoadComplete(id: Int) {
                // 只允许当前显示的 item 触发
                val currentItem = getItem(selectedPosition)
                if (currentItem.id != id) return
                setLoadingVisible(false)
                holders[selectedPosition]?.let {
                    // The holder is looked up again at completion time rather than captured, so it
                    // belongs to whatever row is selected then.
                    showPreview(it,showAni,)
                }
            }

            override fun onLoadFailed(id: Int) {
                // 只允许当前显示的 item 触发
                val currentItem = getItem(selectedPosition)
                if (currentItem.id != id) return
                setLoadingVisible(false)
                Toast.makeText(
                    context,
                    StringDecoder.resolveText(""),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }).load(group)
    }
    private fun ensureGlSurfaceView(){
        // Created once; the GLES 2 context version is set here, before setupRenderer calls
        // setRenderer.
        if(glSurfaceView == null){
            GLSurfaceView(context).apply {
                glSurfaceView = this
                setEGLContextClientVersion(2)
            }
        }
    }

    private fun showPreview(holder: BaseViewHolder, showAni: Boolean) {
        // The work runs through postToMain because it touches views and the GL surface.
        postToMain {
            // The selected name and group are stored before the renderer is created or restarted.
            LandingConfigManager.setSelectedName(buildLandingId(getItem(selectedPosition)))
            LandingConfigManager.setCurrentGroup(getItem(selectedPosition).elementGroup[elementGroupAdapter.selectedPosition])
            setupRenderer()
            // The set-wallpaper button becomes usable only once a preview has loaded; bindPreview
            // leaves it disabled.
            holder.itemView?.findViewById<BoomTextView>(R.id.landingSetWallpaper)!!.isEnabled = true
            holder.itemView?.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.visibility = View.VISIBLE
            // 隐藏 ImageView（带动画）
            if (showAni) {
                // Hides the static image over 1200 ms so the GL preview beneath shows through.
                AnimationUtils.animateState(
                    holder.itemView?.findViewById<ImageView>(R.id.landingPreviewImageView)!!,
                    AnimationUtils.AnimationState.STATE_HIDDEN,
                    1200
                )
            }
        }
    }
    private fun setupRenderer() {
        // First preview: attach the renderer to the shared view and place it in the selected row.
        if(renderer == null){
            // 初始化 OpenGL ES 渲染器
            renderer = LandingGlRenderer(context)
            glSurfaceView!!.setRenderer(renderer)
            holders[selectedPosition]?.itemView?.findViewById<FrameLayout>(R.id.landingPreviewView)?.addView(glSurfaceView)
        }else{
            // 已存在渲染器，直接触发重绘
            glSurfaceView?.onPause()
            glSurfaceView?.onResume()
        }
    }

    private fun clearPreviousHolder() {
        // Returns the old row to its bound look: picker detached and hidden, GL view removed,
        // static image and loading overlay shown.
        if (selectedPosition != -1) {
            val itemView = holders[selectedPosition]?.itemView
            itemView?.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.adapter = null
            itemView?.findViewById<FrameLayout>(R.id.landingPreviewView)?.removeAllViews()
            holders[selectedPosition]?.itemView?.findViewById<ImageView>(R.id.landingPreviewImageView)?.visibility = View.VISIBLE

            itemView?.findViewById<ConstraintLayout>(R.id.landingPreviewLoading)?.visibility = View.VISIBLE
            itemView?.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.visibility = View.INVISIBLE
        }
    }

    /**
     * Called by BaseQuickAdapter for each bind; it records the holder, resets the row and makes
     * sure the shared surface exists.
     */
    override fun convert(holder: BaseViewHolder, item: LandingBean) {
        // 记录当前item的holder
        holders[holder.layoutPosition] = holder

        // 初始化单个item,恢复到初始状态
        bindPreview(holder, item)
        // 确保 SurfaceView 已初始化
        ensureGlSurfaceView()


    }
    /**
     * Puts the row into its unselected state: image loaded, VIP label set, picker hidden with a
     * horizontal layout, button disabled.
     */
    private fun bindPreview(holder: BaseViewHolder, item: LandingBean) {
        // 设置预览图
        Glide.with(context).load(item.previewImage)
            .into(holder.itemView.findViewById(R.id.landingPreviewImageView))

        // VIP标签显示控制
        if (item.vipFeatures == 1) {
            holder.itemView.findViewById<ImageView>(R.id.landingPreviewVipLabel).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.landingPreviewVipLabel).visibility = View.GONE
        }

        holder.itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup).visibility = View.INVISIBLE

        holder.itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup).layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        // The button background depends on login state at bind time.
        holder.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).setBackgroundResource(
            if (AppStateManager.isLoggedIn()) R.drawable.bg_theme_c35_nature else R.drawable.bg_common_button_c35
        )
        holder.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).isEnabled=false

        holder.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).apply {
            // The listener captures the item and holder of this bind.
            setOnClickListener { onSetWallpaperClick(item, holder, it) }
        }
    }
    fun getCurrentBean():LandingBean{
        // Throws if no row has been selected, since selectedPosition is then -1.
        return getItem(selectedPosition)
    }
    fun getVideoAdContainer(): ViewGroup{
        // Throws if the selected row has no recorded holder or no ad frame.
        return holders[selectedPosition]?.itemView?.findViewById<FrameLayout>(R.id.flDetailVideoAd)!!
    }

    fun selectPosition(position: Int) {
        // Tracking and reporting run on every call, even when the row is already selected.
        val event = EventTracker.buildEvent(
            StringDecoder.resolveText(""),
            StringDecoder.resolveText(""),
            null,
            StringDecoder.resolveText(""),
            null,
            getItem(position).id.toString(),
            0,
            null,
            PageTagUtils.getPageTag(activity).info,
            null,
            null,
            0L,
            null
        )
        EventTracker.track(StringDecoder.resolveText(""),event)

        // --- 上报 ---
        EventReporter3.report(ReportEvent(getItem(position).id.toString(), ReportActionType.actionOther(), ReportChannel.defaultChannel()).apply {
            categoryId = this@LandingPreviewAdapter.getCategory()?.code ?: ""
            firstDayFlag = AppStateManager.getFirstDayFlag().toString()
            userSex = AppStateManager.getUserSex().toString()
        })
        // --- 上报 end ---

        if (position == selectedPosition) return
        clearPreviousHolder()
        this@LandingPreviewAdapter.apply {
            selectedPosition = position
            // Attaches the shared picker to the new row, then starts loading that landing's data.
            holders[position]?.itemView?.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.adapter = elementGroupAdapter
            ThumbnailLoader(this@LandingPreviewAdapter).load(getItem(selectedPosition))
        }
    }
}
