/*
 * Reads the list and start position from DetailPresenter.previewArgs and chooses one
 * BaseDetailAdapter subclass from the page tag, target scene and type. It shows them in a vertical
 * RecyclerView that PagerSnapHelper turns into one page per swipe. The activity and the adapter
 * share one PreviewVideoController. Each settled page binds its extras, reports play duration and
 * loads itself into the controller. Lifecycle callbacks and dialog events pause or resume
 * playback. A static count of open instances backs isRecommendEnabled.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.detail.view.AdapterMode
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.detail.view.Detail4ChargeAdapter
import com.dalritro.pipi.wallpaper.detail.view.Detail4DynamicAdapter
import com.dalritro.pipi.wallpaper.detail.view.Detail4DynamicMakeAdapter
import com.dalritro.pipi.wallpaper.detail.view.Detail4GuestAdapter
import com.dalritro.pipi.wallpaper.detail.view.Detail4StaticAdapter
import com.dalritro.pipi.wallpaper.detail.view.Detail4StaticMakeAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.DismissDialogEvent
import unnamed.PageTagUtils
import unnamed.PreviewVideoController
import unnamed.ShowDialogEvent

/**
 * The wallpaper detail pager: swipes vertically through the wallpapers a list handed to
 * [DetailPresenter], one page each, with the adapter that fits the list.
 */
class DetailActivity : BaseActivity() {

    /** Extra ids from the caller: 0 no ad before a set, 1 no ad before a text-lock set. */
    var extraIds: IntArray? = null
    /**
     * Read from KEY_TYPE; 1 selects the static adapters, any other value the dynamic ones.
     */
    var type: Int = 0
    val controller = PreviewVideoController()
    lateinit var adapter: BaseDetailAdapter
    lateinit var recyclerView: RecyclerView

    override fun getLayoutId(): Int = R.layout.activity_wallpaper_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = DetailPresenter.previewArgs
        // Finishing here happens before active++ and before EventBus registration, which keeps the
        // counter balanced in onDestroy.
        if (args == null || args.list.isEmpty()) {
            finish()
            return
        }
        active++
        extraIds = intent.getIntArrayExtra(KEY_EXTRA_IDS)
        type = intent.getIntExtra(KEY_TYPE, 0)
        // A missing extra falls back to COMMON; valueOf throws on a name that is not a
        // TargetScene.
        val targetScene = DetailPresenter.TargetScene.valueOf(
            intent.getStringExtra(KEY_TARGET_SCENE) ?: DetailPresenter.TargetScene.COMMON.name
        )
        val pageTag = PageTagUtils.getPageTag(this)
        val fromPage = pageTag.info
        controller.context = this
        // The first matching branch wins. A GUEST tag beats everything. A CHARGE_ANIM tag or the
        // SET_CHARGE_ANIM scene picks the charge adapter. MAKE_FOR_MINE with type 1 gives
        // Detail4StaticMakeAdapter and with type 0 Detail4DynamicMakeAdapter. Outside those cases,
        // type 1 gives Detail4StaticAdapter.
        adapter = when {
            pageTag == PageTag.GUEST -> Detail4GuestAdapter(this, controller)
            pageTag == PageTag.CHARGE_ANIM || targetScene == DetailPresenter.TargetScene.SET_CHARGE_ANIM ->
                Detail4ChargeAdapter(this, controller)
            pageTag == PageTag.MAKE_FOR_MINE && type == 1 -> Detail4StaticMakeAdapter(this, fromPage, controller)
            pageTag == PageTag.MAKE_FOR_MINE -> Detail4DynamicMakeAdapter(this, fromPage, controller)
            type == 1 -> Detail4StaticAdapter(this, fromPage, controller)
            else -> Detail4DynamicAdapter(this, fromPage, controller)
        }
        // The controller and the adapter refer to each other, so this link must exist before pages
        // are loaded.
        controller.adapter = adapter
        // Text-lock mode is switched on before the list is bound, and only for the SET_TEXT_LOCK
        // scene.
        if (targetScene == DetailPresenter.TargetScene.SET_TEXT_LOCK) adapter.changeAdapterMode(AdapterMode.TEXT_LOCK)

        recyclerView = findViewById(R.id.rvDetail)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        recyclerView.adapter = adapter
        adapter.setList(args.list)
        // The idle listener below reacts to swipes; the post after it selects the starting page
        // once layout has placed it.
        recyclerView.scrollToPosition(args.position)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) onPageSelected()
            }
        })
        recyclerView.post { onPageSelected() }
        adapter.onAttachExtra()
        EventBus.getDefault().register(this)
    }

    /** The page now showing: bind its extras and play it when it is a video. */
    fun onPageSelected() {
        // This returns -1 while no page is fully on screen, such as mid-snap, so nothing is
        // selected then.
        val position = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        if (position < 0) return
        adapter.onBindExtra(position)
        // The duration report runs before loadPage switches to the new position.
        controller.reportPlayDuration()
        controller.loadPage(position)
    }

    @Subscribe
    fun onShowDialog(event: ShowDialogEvent) {
        // Any ShowDialogEvent on the default bus pauses playback until a matching
        // DismissDialogEvent.
        controller.pause()
    }

    @Subscribe
    fun onDismissDialog(event: DismissDialogEvent) {
        controller.play()
    }

    override fun onPause() {
        super.onPause()
        controller.pause()
    }

    override fun onResume() {
        super.onResume()
        controller.play()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The decrement is tied to registration, so an instance that finished early never lowers
        // the count.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
            active--
        }
        // Guarded because an early finish leaves adapter uninitialized.
        if (::adapter.isInitialized) adapter.onDetachExtra()
        controller.release()
    }

    companion object {
        const val KEY_TYPE = "detail_type"
        const val KEY_EXTRA_IDS = "detail_extra_ids"
        const val KEY_TARGET_SCENE = "detail_target_scene"

        /**
         * Number of DetailActivity instances past setup and not yet destroyed.
         */
        private var active = 0

        /** A detail page is open under the set-success recommend dialog, which pauses and resumes its video. */
        fun isRecommendEnabled(): Boolean = active > 0
    }
}
