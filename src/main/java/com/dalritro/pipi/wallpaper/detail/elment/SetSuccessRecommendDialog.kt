/*
 * A full-screen popup shown after a set action loads recommendation tabs for the current scene
 * into a ViewPager2 linked to a TabLayout. For two scenes it also shows a two-button voice switch.
 * onCreate sets up the switch, pager adapter and tab mediator, registers listeners, then fetches
 * tabs keyed by a scene-derived option type. When tabs arrive, one fragment is built per valid
 * tab, the adapter is refreshed, and only then is the mediator attached. Clicking a recommended
 * item dismisses the popup and forwards the click to the external callback.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.fragment.SetSuccessRecommendItemFragment
import com.dalritro.pipi.wallpaper.detail.model.SetSuccessRecommendTabBean
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import org.greenrobot.eventbus.EventBus
import unnamed.DismissDialogEvent
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.RecommendClickCallback
import unnamed.RecommendTabRepository
import unnamed.ShowDialogEvent

/**
 * The constructor values are copied into mutable properties, so scene and bean can be reassigned
 * after construction; fragments built later read the values current at that time.
 */
class SetSuccessRecommendDialog(
    activity: FragmentActivity,
    setSuccessScene: SetSuccessScene,
    bean: BaseBean
) : BaseFullScreenPopupView(activity) {

    /**
     * Receives item clicks from any tab fragment, after the popup has already dismissed itself.
     * When null, a click only dismisses.
     */
    var setSuccessRecommendClickCallback: RecommendClickCallback? = null

    var activity: FragmentActivity = activity
    var setSuccessScene: SetSuccessScene = setSuccessScene
    var bean: BaseBean = bean

    /**
     * tabNames and tabFragments are parallel lists: the name at index i labels the fragment at
     * index i, and both the mediator and handleTabSelected look names up by tab position.
     */
    private val tabNames = mutableListOf<String>()
    private val tabFragments = mutableListOf<Fragment>()
    private val repository = RecommendTabRepository()

    /**
     * Created in initViewPager and attached only in addTabItems. If it is still null when tabs
     * arrive, the safe call skips attaching.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * Produces the key the repository uses to pick tabs. Each of the four listed scenes has its
     * own branch, and any other scene uses the default branch.
     */
    private fun getOptionType(): String {
        return when (setSuccessScene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> KeyedTextHelper.resolveText("")
            SetSuccessScene.TEXT_LOCK -> KeyedTextHelper.resolveText("")
            SetSuccessScene.DECORATE_WALLPAPER -> KeyedTextHelper.resolveText("")
            SetSuccessScene.DESKTOP_THEME -> KeyedTextHelper.resolveText("")
            else -> KeyedTextHelper.resolveText("")
        }
    }

    /**
     * Lazy, so the adapter is built on first access in initViewPager, hosted by the activity.
     */
    private val vpAdapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(activity)
    }

    /**
     * Order matters: initViewPager must run before loadTabData so the mediator exists when the tab
     * callback calls attach. bindListeners registers the tab listener before any tabs exist.
     */
    override fun onCreate() {
        super.onCreate()
        initViewPager()
        bindListeners()
        loadTabData()
    }

    override fun bindListeners() {
        // Logs a close event before dismissing.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.trackEvent(KeyedTextHelper.resolveText(""), EventTracker.buildEvent(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
            ))
            dismiss()
        }

        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab is ignored. Otherwise the name is logged, and the custom view gets
                // the selected text colour and a visible indicator image.
                tab ?: return
                handleTabSelected(tab)
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(KeyedTextHelper.resolveText("")))
                    it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
            }

            // Reverses the selected styling. INVISIBLE rather than GONE keeps the indicator's
            // space, so the tab size does not change between states.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(KeyedTextHelper.resolveText("")))
                    it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // Highlights the open button, then stores the choice. For dynamic wallpaper the vip-free
        // flag is set to false; for text lock the lock flag is set. Other scenes only change the
        // buttons.
        findViewById<FrameLayout>(R.id.flOpenVoice).setOnClickListener {
            setVoiceSelected(true)
            when (setSuccessScene) {
                SetSuccessScene.DYNAMIC_WALLPAPER -> {
                    WallPaperModuleHelper.setVipFree(false)
                }
                SetSuccessScene.TEXT_LOCK -> {
                    TextLockManager.setLockFlag()
                }
                else -> {

                }
            }
        }

        // Mirror of the open handler: the vip-free flag becomes true, or the lock flag is cleared.
        findViewById<FrameLayout>(R.id.flCloseVoice).setOnClickListener {
            setVoiceSelected(false)
            when (setSuccessScene) {
                SetSuccessScene.DYNAMIC_WALLPAPER -> {
                    WallPaperModuleHelper.setVipFree(true)
                }
                SetSuccessScene.TEXT_LOCK -> {
                    TextLockManager.clearLockFlag()
                }
                else -> {

                }
            }
        }
    }

    private fun initViewPager() {
        // The switch is visible only for the two scenes the click handlers store state for. The
        // initial selection is read from that same state. For example, if isVipFree() returns
        // true, setVoiceSelected(false) highlights the close button.
        when (setSuccessScene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvVoiceHint).text = KeyedTextHelper.resolveText("")
                setVoiceSelected(!WallPaperModuleHelper.isVipFree())
            }
            SetSuccessScene.TEXT_LOCK -> {
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvVoiceHint).text = KeyedTextHelper.resolveText("")
                setVoiceSelected(TextLockManager.isLockFlagSet())
            }
            else -> {
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = View.GONE
            }
        }

        findViewById<ViewPager2>(R.id.viewPager).adapter = vpAdapter

        // The position is checked against tabNames because tab views are built from that list.
        // Each tab gets an inflated custom view carrying its name. Position 0 is styled as
        // selected here, since it is the page shown first.
        tabLayoutMediator = TabLayoutMediator(findViewById(R.id.tabLayout), findViewById(R.id.viewPager)) { tab, position ->
            if (position < tabNames.size && context != null) {
                val tabName = tabNames[position]
                tab.customView = LayoutInflater.from(context)
                    .inflate(R.layout.tab_item_set_success_recommend, null)
                    .apply {
                        findViewById<TextView>(R.id.tvTabItem)?.text = tabName
                    }

                if (position == 0) {
                    tab.customView?.run {
                        findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(KeyedTextHelper.resolveText("")))
                        findViewById<ImageView>(R.id.imgTabItem)?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun loadTabData() {
        // A null list from the repository is ignored. The pager then stays empty and the mediator
        // is never attached.
        repository.fetchTabs(getOptionType()) { tabList ->
            tabList?.let { addTabItems(it) }
        }
    }

    /**
     * Tabs with an empty code or name are skipped for both lists, keeping names and fragments
     * aligned. For example, three tabs where the second has an empty name yield two names and two
     * fragments.
     */
    private fun addTabItems(tabList: List<SetSuccessRecommendTabBean>) {
        tabList.forEach { tabBean ->
            if (!TextUtils.isEmpty(tabBean.tabCode) && !TextUtils.isEmpty(tabBean.tabName)) {
                tabNames.add(tabBean.tabName!!)
                // Each fragment gets this tab's code plus the popup's current bean and scene. Its
                // click callback dismisses the popup first, then forwards the bean and category
                // id.
                val fragment = SetSuccessRecommendItemFragment().apply {
                    setTabCode(tabBean.tabCode!!)
                    setBean(this@SetSuccessRecommendDialog.bean)
                    setSuccessScene = this@SetSuccessRecommendDialog.setSuccessScene
                    setRecommendClickCallback(object : RecommendClickCallback {
                        override fun onItemClick(bean: BaseBean, categoryId: String) {
                            this@SetSuccessRecommendDialog.dismiss()
                            this@SetSuccessRecommendDialog.setSuccessRecommendClickCallback?.onItemClick(bean, categoryId)
                        }
                    })
                }
                tabFragments.add(fragment)
            }
        }
        // The adapter is refreshed before attach, so the mediator creates one tab per fragment.
        vpAdapter.setFragments(tabFragments).notifyDataSetChanged()
        tabLayoutMediator?.attach()
    }

    /**
     * true highlights the open side (tv22/img22 with black text and outlined background) and dims
     * the close side; false does the opposite. The two frames are looked up through popupImplView.
     */
    private fun setVoiceSelected(selected: Boolean) {
        if (selected) {
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(KeyedTextHelper.resolveText("")))
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close_un_sel)
            popupImplView.findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c102)

            findViewById<TextView>(R.id.tv22).setTextColor(ContextCompat.getColor(context, R.color.black))
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open_sel)
            popupImplView.findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c102_s1_black)
        } else {
            findViewById<TextView>(R.id.tv21).setTextColor(ContextCompat.getColor(context, R.color.black))
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close_sel)
            popupImplView.findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c102_s1_black)

            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(KeyedTextHelper.resolveText("")))
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open_un_sel)
            popupImplView.findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c102)
        }
    }

    /**
     * Layout the base popup inflates as its content.
     */
    override fun getImplLayoutId() = R.layout.dialog_set_success_recommend

    /**
     * Show and dismiss post paired bus events, but only while DetailActivity reports
     * recommendations enabled.
     */
    override fun onShow() {
        super.onShow()
        if (DetailActivity.isRecommendEnabled()) {
            EventBus.getDefault().post(ShowDialogEvent())
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        if (DetailActivity.isRecommendEnabled()) {
            EventBus.getDefault().post(DismissDialogEvent())
        }
    }

    /**
     * tab.position indexes tabNames directly. This relies on the mediator having created exactly
     * one tab per stored name.
     */
    private fun handleTabSelected(tab: TabLayout.Tab) {
        val position = tab.position
        val tabName = tabNames[position]

        EventTracker.trackEvent(KeyedTextHelper.resolveText(""), EventTracker.buildEvent(
            KeyedTextHelper.resolveText(""),
            KeyedTextHelper.resolveText(""),
            actionType = KeyedTextHelper.resolveText(""),
            eleName = tabName
        ))
    }
}
