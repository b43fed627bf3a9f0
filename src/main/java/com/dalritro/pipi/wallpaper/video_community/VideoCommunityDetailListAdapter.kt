/*
 * Binds each row of a paged video-community player list: a cover thumbnail, a zoomed ExoPlayer
 * view without controls, and one of three grouped-thumbnail layouts picked by how many source
 * configs the item holds. The base play-list adapter drives playback. This subclass supplies the
 * current row as the first completely visible position, hides that row's cover when playback
 * starts and re-shows the neighbours' covers on a switch. getCurrentBean, joinSourceTypes and
 * joinConfigIds feed the events sent on a switch and on a tap of the cover area; playItem reports
 * a grouped-thumbnail tap and then opens that config's detail screen. Within this class,
 * selectedBean and a bean's startTime are written only in startPlayback2.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.play_list.BasePlayListAdapter
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.KeyedTextHelper
import unnamed.PlayerItem

/**
 * 视频社区详情页适配器
 * 
 * 继承自 BasePlayListAdapter，实现视频社区特定的 UI 逻辑
 * 核心功能：
 * 1. 多样化卡片样式：根据组图数量（1 张、2 张、3 张及以上）展示不同的卡片样式
 * 2. 事件上报：整图区域点击、组图子项点击及切换时上报事件
 * 3. 播放控制：点击整图区域切换播放/暂停，点击组图子项跳转到对应视频
 */
class VideoCommunityDetailListAdapter(
    var mContext: Context,
) : BasePlayListAdapter<VideoCommunityBean>(R.layout.item_video_community_detail_list) {

    /**
     * 当前选中的社区视频信息对象（Nullable）
     * 用于追踪当前用户正在观看的社区内容
     */
    var selectedBean: VideoCommunityBean? = null

    /**
     * 重写 firstVisiblePosition
     * 
     * LayoutManager 不是 LinearLayoutManager 时返回 0
     * 
     * @return 第一个完全可见的 Item 索引
     */
    override val firstVisiblePosition: Int
        get() {
            // findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when no
            // row is fully on screen, for example halfway between two pages. getCurrentBean turns
            // -1 into null, and the mediaItems lookups below use -1 as an ordinary key.
            return if (recyclerView.layoutManager is LinearLayoutManager) {
                (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
            } else {
                // With any other layout manager, the first row is treated as the current one.
                0
            }
        }

    /**
     * 重写 startPlayback2，隐藏封面图并记录播放开始时间
     * 
     * 当视频开始加载播放时，隐藏封面图，并记录开始时间
     */
    override fun startPlayback2() {
        // getCurrentBean below reads firstVisiblePosition again instead of reusing this value.
        val position = firstVisiblePosition
        // Only a row that has a registered PlayerItem is touched. If the position is -1 or the row
        // has no player entry, the cover stays as it is and no start time is recorded.
        if (mediaItems.containsKey(position)) {
            val mediaItem = mediaItems[position]
            if (mediaItem != null) {
                // 隐藏当前视频的封面图
                mediaItem.holder.itemView.findViewById<ImageView?>(R.id.imgCover)?.visibility = View.GONE

                // 记录社区视频播放开始时间
                val bean = getCurrentBean()
                // The bean is null when the position falls outside data, so the start time and
                // selectedBean are then left unchanged.
                if (bean != null) {
                    // One timestamp is both stored on the bean and formatted for the log line, so
                    // the two always agree.
                    val currentTimeMillis = System.currentTimeMillis()
                    bean.startTime = currentTimeMillis
                    selectedBean = bean
                    Tag.infoTag(
                        "${KeyedTextHelper.resolveText("")}${bean.videoId}${KeyedTextHelper.resolveText("")}${
                            TimeUtils.millis2String(
                                currentTimeMillis
                            )
                        }"
                    )
                }
            }
        }
    }

    /**
     * 重写 convert 方法，支持多种组图样式的绘制
     * 
     * 该方法负责处理不同图集数量（1张、2张或3张）对应的布局展示
     * 
     * @param holder View Holder
     * @param item 数据对象
     */
    override fun convert(holder: BaseViewHolder, item: VideoCommunityBean) {
        // The base binding runs first, so the three calls below have the last word on any view
        // that both of them set.
        super.convert(holder,item)
        
        bindPlaceholder(holder, item)
        // 绑定封面图、播放器及组图样式
        bindPlayerView(holder, item)
        // 绑定各种点击事件监听
        bindClickListeners(holder, item)
    }

    /**
     * 获取当前用户停留位置对应的视频信息
     */
    fun getCurrentBean(): VideoCommunityBean? {
        val position = firstVisiblePosition
        // The range 0 until data.size rejects -1 and any position past the end. An empty list
        // therefore always gives null.
        if (position in 0 until data.size) {
            return data[position]
        }
        return null
    }

    /**
     * 刷新邻居项封面显示
     * 
     * 当视频切换时，重新显示前后项的封面
     */
    override fun refreshNeighborCovers() {
        // Example: with position 5, the covers of rows 4 and 6 become visible again. Row 5's own
        // cover is left alone, because startPlayback2 hides it. With position -1, keys -2 and 0
        // are checked instead.
        val position = firstVisiblePosition
        if (mediaItems.containsKey(position - 1)) {
            mediaItems[position - 1]?.holder?.itemView?.findViewById<ImageView>(R.id.imgCover)?.visibility = View.VISIBLE
        }
        if (mediaItems.containsKey(position + 1)) {
            mediaItems[position + 1]?.holder?.itemView?.findViewById<ImageView>(R.id.imgCover)?.visibility = View.VISIBLE
        }
        
        // 上报当前社区内容事件
        getCurrentBean()?.let {
            // The event goes out only when a current bean exists. A null videoId is sent as an
            // empty string, and the config types and ids are sent as the joined strings built
            // below.
            EventTracker.track(
                KeyedTextHelper.resolveText(""),
                EventTracker.buildEventParams(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    action = KeyedTextHelper.resolveText(""),
                    videoId = it.videoId ?: "",
                    configTypes = joinSourceTypes(it),
                    configIds = joinConfigIds(it)
                )
            )
        }
    }
    
    /**
     * 创建 PlayerItem 对象
     * 
     * @param holder View Holder
     * @param item 社区视频 Bean
     * @return 封装后的 PlayerItem 对象实例
     */
    override fun createMediaItem(holder: BaseViewHolder, item: VideoCommunityBean): PlayerItem {
        // A null videoUrl becomes an empty URL. The cache path comes from the context and the
        // item.
        val cachePath = WallPaperModuleHelper.getVideoCachePath(mContext, item)
        return PlayerItem(holder, item.videoUrl ?: "", cachePath)
    }

    /**
     * 绑定封面图与播放器视图，并绑定组图样式
     * 
     * @param holder View Holder
     * @param item 当前社区视频数据
     */
    fun bindPlayerView(holder: BaseViewHolder, item: VideoCommunityBean) {
        // The grey colour is set before the Glide load so that a recycled holder does not keep
        // showing the previous row's thumbnail while the new one loads.
        holder.itemView.findViewById<ImageView>(R.id.imgCover).setImageResource(R.color.color_888888)
        Glide.with(mContext).load(item.thumbUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
        // ZOOM fills the view and crops the video to do so. With the controller off, play and
        // pause go only through the vCover listener in bindClickListeners.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        bindCoverStyles(holder,item)
    }
    
    /**
     * 根据图集数量绑定不同的封面样式视图
     * 
     * 1. 隐藏所有样式容器，再显示对应数量的样式容器
     * 2. 设置对应的数据及缩略图
     * 3. 根据源视频类型绑定角标
     * 
     * @param holder 视图持有者
     * @param item 社区视频数据
     */
    private fun bindCoverStyles(holder: BaseViewHolder, item: VideoCommunityBean) {
        // All three containers are hidden first because holders are recycled. A holder last bound
        // with three configs would otherwise keep style 3 visible. A null list returns here with
        // all three hidden, the same as a list of size 0.
        holder.itemView.findViewById<View>(R.id.includeStyle1).visibility = View.GONE
        holder.itemView.findViewById<View>(R.id.includeStyle2).visibility = View.GONE
        holder.itemView.findViewById<View>(R.id.includeStyle3).visibility = View.GONE
        
        val configs = item.sourceVideoConfigList ?: return
        
        // Example: 1 config shows style 1, 2 configs show style 2, and 5 configs show style 3 with
        // only configs 0 to 2. Any configs past index 2 are not drawn.
        when(configs.size){
            0 -> { /* 无内容 */ }
            1 -> { /* 单图 */ 
                holder.itemView.findViewById<View>(R.id.includeStyle1).visibility = View.VISIBLE
                with(configs[0]){
                    Glide.with(context).load(thumbUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle11))
                    holder.itemView.findViewById<TextView>(R.id.tvTitle).text = title
                    holder.itemView.findViewById<TextView>(R.id.tvSetNum).text = setNumStr ?: ""
                    val tagIconResId = getTagIconRes(sourceType)
                    // -1 is getTagIconRes's no-match value. In that case this badge keeps whatever
                    // background it already had.
                    if (tagIconResId != -1) {
                        holder.itemView.findViewById<TextView>(R.id.tv11).setBackgroundResource(tagIconResId)
                    }
                }
            }
            2 -> { /* 双图：左右排列 */
                holder.itemView.findViewById<View>(R.id.includeStyle2).visibility = View.VISIBLE
                with(configs[0]){
                    Glide.with(context).load(thumbUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle21))
                    holder.itemView.findViewById<TextView>(R.id.tvTitleStyle21).text = title
                    holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle21).text = setNumStr ?: ""
                    val tagIconResId = getTagIconRes(sourceType)
                    if (tagIconResId != -1) {
                        holder.itemView.findViewById<TextView>(R.id.tv21).setBackgroundResource(tagIconResId)
                    }
                }
                with(configs[1]){
                    Glide.with(context).load(thumbUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle22))
                    holder.itemView.findViewById<TextView>(R.id.tvTitleStyle22).text = title
                    holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle22).text = setNumStr ?: ""
                    val tagIconResId = getTagIconRes(sourceType)
                    if (tagIconResId != -1) {
                        holder.itemView.findViewById<TextView>(R.id.tv22).setBackgroundResource(tagIconResId)
                    }
                }
            }
            else -> { /* 3 或更多：展示三图布局 */
                // Only the three-image layout skips titles: each cell gets a thumbnail, a set
                // number and a badge.
                holder.itemView.findViewById<View>(R.id.includeStyle3).visibility = View.VISIBLE
                with(configs[0]){
                    Glide.with(context).load(thumbUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle31))
                    holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle31).text = setNumStr ?: ""
                    val tagIconResId = getTagIconRes(sourceType)
                    if (tagIconResId != -1) {
                        holder.itemView.findViewById<TextView>(R.id.tv31).setBackgroundResource(tagIconResId)
                    }
                }
                with(configs[1]){
                    Glide.with(context).load(thumbUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle32))
                    holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle32).text = setNumStr ?: ""
                    val tagIconResId = getTagIconRes(sourceType)
                    if (tagIconResId != -1) {
                        holder.itemView.findViewById<TextView>(R.id.tv32).setBackgroundResource(tagIconResId)
                    }
                }
                with(configs[2]){
                    Glide.with(context).load(thumbUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle33))
                    holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle33).text = setNumStr ?: ""
                    val tagIconResId = getTagIconRes(sourceType)
                    if (tagIconResId != -1) {
                        holder.itemView.findViewById<TextView>(R.id.tv33).setBackgroundResource(tagIconResId)
                    }
                }
            }
        }
    }

    /**
     * 根据索引跳转到组图中的具体视频详情
     * 
     * @param communityVideoBean 父图集对象
     * @param index 组图中的相对素材索引
     */
    private fun playItem(communityVideoBean: VideoCommunityBean, index: Int) {
        // A null list means neither the event nor the jump happens.
        val configs = communityVideoBean.sourceVideoConfigList ?: return
        // An index past the end is ignored, for example index 2 on a two-config item, so a tap on
        // a stale cell does nothing.
        if (index < configs.size) {
            val sourceVideoConfig = configs[index]
            
            // 上报组图中单体视频被点击的事件
            EventTracker.track(
                KeyedTextHelper.resolveText(""),
                EventTracker.buildEventParams(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    communityVideoBean.videoId ?: "",
                    getSourceTypeLabel(sourceVideoConfig.sourceType),
                    configId = sourceVideoConfig.id
                )
            )
            
            // 触发详情页跳转预览
            VideoCommunityPresenter.jumpDetail(context, sourceVideoConfig)
        }
    }

    /**
     * 获取具体源图类型对应的角标图标资源 ID
     * 
     * @param sourceType 来源类型
     * @return 对应的 mipmap 图片 ID，无匹配时返回 -1
     */
    fun getTagIconRes(sourceType: String): Int {
        // The branch conditions are not constants, so Kotlin compares them top to bottom on every
        // call. The first equal value wins and later resolveText calls are skipped.
        return when(sourceType){
            KeyedTextHelper.resolveText("") -> R.mipmap.icon_video_community_tag_charge
            KeyedTextHelper.resolveText("") -> R.mipmap.icon_video_community_tag_widget
            KeyedTextHelper.resolveText("") -> R.mipmap.icon_video_community_tag_theme
            KeyedTextHelper.resolveText("") -> R.mipmap.icon_video_community_tag_tra
            KeyedTextHelper.resolveText("") -> R.mipmap.icon_video_community_tag_pet
            KeyedTextHelper.resolveText("") -> R.mipmap.icon_video_community_tag_grivaty
            KeyedTextHelper.resolveText("") -> R.mipmap.icon_video_community_tag_magic
            KeyedTextHelper.resolveText("") -> R.mipmap.icon_video_community_tag_3d
            KeyedTextHelper.resolveText("") -> R.mipmap.icon_video_community_tag_static
            KeyedTextHelper.resolveText("") -> R.mipmap.icon_video_community_tag_dynamic
            KeyedTextHelper.resolveText("") -> R.mipmap.icon_video_community_tag_text_lock
            KeyedTextHelper.resolveText("") -> R.mipmap.icon_video_community_tag_mul
            KeyedTextHelper.resolveText("") -> R.mipmap.icon_video_community_tag_decorate
            else -> -1
        }
    }
    
    /**
     * 对组图内所有子项的来源类型进行拼接转换
     */
    fun joinSourceTypes(communityVideoBean: VideoCommunityBean) : String{
        // Example: three configs with labels A, B and C and separator s give "AsBsC". Only the
        // last entry gets no separator, and both a null list and an empty list give "".
        var sourceTypes = ""
        val configs = communityVideoBean.sourceVideoConfigList ?: return ""
        configs.forEachIndexed { index, sourceVideoConfig ->
            sourceTypes += if(index == configs.size - 1){
                // An unmatched type gives an empty label, which still takes a slot between
                // separators.
                getSourceTypeLabel(sourceVideoConfig.sourceType)
            }else{
                getSourceTypeLabel(sourceVideoConfig.sourceType)+KeyedTextHelper.resolveText("")
            }
        }
        return sourceTypes
    }

    /**
     * 对组图内所有子项的内容 ID 进行拼接转换
     */
    fun joinConfigIds(communityVideoBean: VideoCommunityBean) : String{
        var sourceConfigIds = ""
        // The structure mirrors joinSourceTypes, so the Nth id lines up with the Nth type label in
        // the reported strings.
        val configs = communityVideoBean.sourceVideoConfigList ?: return ""
        configs.forEachIndexed { index, sourceVideoConfig ->
            sourceConfigIds += if(index == configs.size - 1){
                sourceVideoConfig.configId
            }else{
                sourceVideoConfig.configId+KeyedTextHelper.resolveText("")
            }
        }
        return sourceConfigIds
    }
    
    /**
     * 将来源类型转换为对应的标签文本
     * 
     * @param sourceType 来源类型
     * @return 对应的标签文本，无匹配时返回空字符串
     */
    fun getSourceTypeLabel(sourceType: String) : String{
        // The same top-to-bottom matching as getTagIconRes applies here. A type matched there but
        // not here would still show a badge while reporting an empty label.
        return when(sourceType){
            KeyedTextHelper.resolveText("") ->   KeyedTextHelper.resolveText("")
            KeyedTextHelper.resolveText("") ->   KeyedTextHelper.resolveText("")
            KeyedTextHelper.resolveText("") ->   KeyedTextHelper.resolveText("")
            KeyedTextHelper.resolveText("") ->   KeyedTextHelper.resolveText("")
            KeyedTextHelper.resolveText("") ->   KeyedTextHelper.resolveText("")
            KeyedTextHelper.resolveText("") ->   KeyedTextHelper.resolveText("")
            KeyedTextHelper.resolveText("") ->   KeyedTextHelper.resolveText("")
            KeyedTextHelper.resolveText("") ->   KeyedTextHelper.resolveText("")
            KeyedTextHelper.resolveText("") ->   KeyedTextHelper.resolveText("")
            KeyedTextHelper.resolveText("") ->   KeyedTextHelper.resolveText("")
            KeyedTextHelper.resolveText("") ->   KeyedTextHelper.resolveText("")
            KeyedTextHelper.resolveText("") ->   KeyedTextHelper.resolveText("")
            KeyedTextHelper.resolveText("") ->   KeyedTextHelper.resolveText("")
            else -> ""
        }
    }
    
    /**
     * 绑定整图区域及各组图子项（子图1、子图2、子图3）的点击监听
     */
    fun bindClickListeners(holder: BaseViewHolder, item: VideoCommunityBean) {
        // The tap event is built from getCurrentBean, not from item. It therefore describes the
        // row at the first completely visible position, which is not necessarily the row that was
        // tapped.
        holder.itemView.findViewById<View>(R.id.vCover).setOnClickListener {
            // 上报大图区域被点击事件
            getCurrentBean()?.let {
                EventTracker.track(
                    KeyedTextHelper.resolveText(""),
                    EventTracker.buildEventParams(
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        it.videoId ?: "",
                        configTypes = joinSourceTypes(it),
                        configIds = joinConfigIds(it)
                    )
                )
            }
            
            // player is the adapter-wide player from the base class, so this toggles whatever is
            // currently playing.
            if (player.isPlaying) {
                pausePlayback()  // 如果视频正在播放，则暂停视频
            } else {
                startPlayback()  // 如果视频没在播放，则播放视频
            }
        }
        
        // 一图播放点击
        holder.itemView.findViewById<View>(R.id.includeStyle1).setOnClickListener { playItem(item,0) }
        
        // 二图播放点击
        holder.itemView.findViewById<View>(R.id.includeStyle2).findViewById<ConstraintLayout>(R.id.clStyle21).setOnClickListener { playItem(item,0) }
        holder.itemView.findViewById<View>(R.id.includeStyle2).findViewById<ConstraintLayout>(R.id.clStyle22).setOnClickListener { playItem(item,1) }
        
        // 三图播放点击
        holder.itemView.findViewById<View>(R.id.includeStyle3).findViewById<ConstraintLayout>(R.id.clStyle31).setOnClickListener { playItem(item,0) }
        holder.itemView.findViewById<View>(R.id.includeStyle3).findViewById<ConstraintLayout>(R.id.clStyle32).setOnClickListener { playItem(item,1) }
        // Listeners are set on all three layouts whatever their visibility. Only the container
        // that bindCoverStyles made visible can receive taps.
        holder.itemView.findViewById<View>(R.id.includeStyle3).findViewById<ConstraintLayout>(R.id.clStyle33).setOnClickListener { playItem(item,2) }
    }

    fun bindPlaceholder(holder: BaseViewHolder, item: VideoCommunityBean) {
    
    }


}
