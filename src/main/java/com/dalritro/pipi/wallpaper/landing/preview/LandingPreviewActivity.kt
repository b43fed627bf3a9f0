/*
 * Opened through startHelper with a LandingBeanList and an optional category in the intent;
 * readIntent stores both, the category in a companion field that currentCategory() returns.
 * initViews lays the wallpapers out as snapping vertical pages and scrolls to the stored position.
 * It then tells the adapter which page is selected, first after layout and again whenever
 * scrolling stops on a fully visible page. When the system live wallpaper page returns and the
 * landing wallpaper is active, the chosen name and group are saved and the set-success flow runs
 * for the current wallpaper.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import unnamed.LandingConfigManager
import unnamed.PageTagUtils

/**
 * The landing wallpaper preview: the list's wallpapers one a page, each with its element groups
 * ([LandingPreviewAdapter]); the page in view is the selected one.
 */
class LandingPreviewActivity : BaseActivity() {

    private val adapter = LandingPreviewAdapter()
    private var beanList: LandingBeanList? = null

    override fun getLayoutId(): Int = R.layout.activity_landing_preview

    override fun readIntent() {
        beanList = intent.getSerializableExtra(EXTRA_LIST) as? LandingBeanList
        // The category goes into the companion field, so it outlives this activity and is replaced
        // by the next preview that opens.
        categoryBean = intent.getSerializableExtra(EXTRA_CATEGORY) as? CategoryBean
    }

    override fun initViews() {
        val list = findViewById<RecyclerView>(R.id.landingPreviewList)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        list.layoutManager = layoutManager
        PagerSnapHelper().attachToRecyclerView(list)
        adapter.setActivity(this)
        // The activity and category are handed to the adapter before setList fills the pages.
        adapter.setCategory(categoryBean)
        list.adapter = adapter
        adapter.setList(beanList?.getListData() ?: arrayListOf())
        // Clamps the start page: with 3 wallpapers a stored position of 5 becomes 2; with none it
        // becomes 0, which the posted selection below then skips.
        val start = (beanList?.position ?: 0).coerceIn(0, (adapter.data.size - 1).coerceAtLeast(0))
        list.scrollToPosition(start)
        // Posted so the selection runs after the first layout; an empty list selects nothing.
        list.post { if (adapter.data.isNotEmpty()) adapter.selectPosition(start) }
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                // Only a fully visible page counts; NO_POSITION (-1) while resting between pages
                // is ignored, and the same page may be selected again on each stop.
                val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                if (position >= 0) adapter.selectPosition(position)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // back from the system's live wallpaper page (LandingHelper.startLiveWallpaperPicker)
        if (requestCode == 400 && LandingConfigManager.isLiveWallpaperActive(this)) {
            // This runs only for request code 400 with the landing wallpaper now active;
            // resultCode is not checked. The name and group are saved before the set-success flow,
            // which receives the adapter's current wallpaper and this activity's page tag.
            LandingConfigManager.persistSelectedName()
            LandingConfigManager.persistCurrentGroup()
            WallPaperModuleHelper.callBySetSuccessful(
                this, SetSuccessScene.GRAVITY_WALLPAPER, adapter.getCurrentBean(), PageTagUtils.getPageTag(this)
            )
        }
    }

    companion object {
        private const val EXTRA_LIST = "landing_preview_list"
        private const val EXTRA_CATEGORY = "landing_preview_category"

        var categoryBean: CategoryBean? = null

        fun currentCategory(): CategoryBean? = categoryBean

        /**
         * Puts the page tag, list and category into the intent; NEW_TASK is added because a
         * non-Activity context cannot start an activity without it.
         */
        fun startHelper(context: Context, list: LandingBeanList, category: CategoryBean? = null, from: PageTag = PageTag.UNKNOWN) {
            context.startActivity(Intent(context, LandingPreviewActivity::class.java).apply {
                PageTagUtils.putPageTag(this, from)
                putExtra(EXTRA_LIST, list)
                putExtra(EXTRA_CATEGORY, category)
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }
}
