/*
 * readIntentExtras sets postType from listTypeKey, defaulting to COL. That code is sent as "type"
 * in the list request and forwarded under POST_TYPE_KEY when a cell opens the detail page. The
 * grid fills when the request callback returns a list. The tapped wallpaper travels to
 * MultiWallpaperDetailAct as JSON.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject
import unnamed.ApiRequestSender
import com.bumptech.glide.Glide

/**
 * The user's collected, downloaded or recently set wallpapers, to pick one for the
 * multi-wallpaper carousel; a tap opens it in [MultiWallpaperDetailAct].
 */
class MulticlassWallpaperListAct : BaseActivity() {

    /**
     * code is the value sent to the server and passed between pages.
     */
    enum class PostType(val code: Int) { COL(1), DOWNLOAD(2), HISTORY(3) }

    private var postType = PostType.COL.code
    private val adapter = object : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_recommend_mutil_wallpaper_list) {
        override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
            // Each cell shows only the bean's reSizeImg.
            Glide.with(context).load(item.reSizeImg).into(holder.getView<ImageView>(R.id.imgCover))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_multiclass_wallpaper_list

    override fun readIntentExtras() {
        postType = intent.getIntExtra(listTypeKey, PostType.COL.code)
    }

    override fun initView() {
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.rcvList)
        // Three columns per row.
        list.layoutManager = GridLayoutManager(this, 3)
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(this, MultiWallpaperDetailAct::class.java).apply {
                // The bean is serialized with Gson into a string extra rather than passed as an
                // object.
                putExtra(MultiWallpaperDetailAct.extraKey, GsonUtils.toJson(adapter.data[position]))
                putExtra(POST_TYPE_KEY, postType)
            })
        }
    }

    override fun loadData() {
        val params = JSONObject().put("type", postType)
        val onList: (ArrayList<WallPaperBean>) -> Unit = { adapter.setList(it) }
        ApiRequestSender().requestWallPapers(
            params,
            if (postType == PostType.COL.code) MulticlassWallpaperListActCallback1(onList)
            else MulticlassWallpaperListActCallback2(onList)
        )
    }

    companion object {
        const val listTypeKey = "multiclass_list_type"
        const val POST_TYPE_KEY = "multiclass_post_type"

        /**
         * Maps a code to its lowercase name, e.g. 2 gives "download"; an unknown code gives "".
         */
        fun postTypeToString(code: Int): String =
            PostType.values().firstOrNull { it.code == code }?.name?.lowercase() ?: ""
    }
}
