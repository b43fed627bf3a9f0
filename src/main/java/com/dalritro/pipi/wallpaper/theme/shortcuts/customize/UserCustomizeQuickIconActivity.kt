/*
 * Drives a screen where the user builds a list of custom shortcut rows in a RecyclerView and then
 * asks for them to be pinned. The adapter owns the row list and calls back into this activity
 * through CustomizeQuickContract to fill in a row, clear it or add blank rows. Confirming turns
 * each complete row into an AppInfoBean and hands the batch to ShortcutsManager. initData
 * registers the activity with EventBus and ShortcutsManager, and onDestroy undoes both. initData
 * must run before initListeners, because initListeners dereferences the footer view that initData
 * inflates.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.RequestShortcutPermissionDialog
import com.dalritro.pipi.wallpaper.theme.guide.CustomizeIconDialog
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager

import com.lxj.xpopup.XPopup
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.CustomizeQuickContract
import unnamed.AccessibilityHelper
import unnamed.EventTracker
import unnamed.GuideManager
import unnamed.ShortcutsPinFinishEvent

/**
 * Implements CustomizeQuickContract so the adapter, handed this activity via setActivity, can push
 * row edits back here; every row change goes through adapter.data and is then redrawn with
 * notifyDataSetChanged.
 */
class UserCustomizeQuickIconActivity : BaseActivity(), CustomizeQuickContract {

    /**
     * Footer holding the add button; stays null until initData inflates it, so the non-null
     * assertions on it throw if used earlier.
     */
    private var loadMoreView: View? = null

    /**
     * Built during field initialisation with this activity; its data list is the only store of
     * rows, and both confirm and the contract methods read and mutate it.
     */
    private val adapter = CustomizeQuickIconAdapter(this)

    override fun getLayoutId(): Int {
        return R.layout.activity_user_customize_quick_icon
    }

    override fun isEdgeToEdge(): Boolean {
        return false
    }

    /**
     * 关闭页面
     */
    private fun onCloseClick(activity: UserCustomizeQuickIconActivity, view: View) {
        activity.finish()
    }

    /**
     * 点击教程
     */
    private fun onTutorialClick(activity: UserCustomizeQuickIconActivity, view: View) {
        EventTracker.trackEvent(
            unnamed.decode(""),
            EventTracker.copy(
                unnamed.decode(""),
                unnamed.decode(""),
                unnamed.decode(""),
                unnamed.decode("")
            )
        )
        // Records the tap, then hands this activity to AccessibilityHelper with the flag set to
        // true.
        AccessibilityHelper.openAccessibility(activity, true)
    }

    /**
     * 申请快捷方式权限
     */
    private fun onRequestPermissionClick(activity: UserCustomizeQuickIconActivity, view: View) {
        EventTracker.trackEvent(
            unnamed.decode(""),
            EventTracker.copy(
                unnamed.decode(""),
                unnamed.decode(""),
                unnamed.decode(""),
                unnamed.decode("")
            )
        )
        // Shown with XPopup's default dismissal, unlike the tutorial dialog, which blocks back
        // press and outside touches.
        val dialog = RequestShortcutPermissionDialog(activity)
        XPopup.Builder(activity).asCustom(dialog)
            .show()
    }

    /**
     * 确认生成自定义的快捷方式
     */
    private fun onConfirmClick(activity: UserCustomizeQuickIconActivity, view: View) {
        EventTracker.trackEvent(
            unnamed.decode(""),
            EventTracker.copy(
                unnamed.decode(""),
                unnamed.decode(""),
                unnamed.decode(""),
                unnamed.decode("")
            )
        )
        // Rows that are incomplete are filtered out inside addShortcuts, so a partly filled list
        // still produces shortcuts for its complete rows.
        activity.addShortcuts()
    }

    /**
     * 添加新的快捷桌面
     */
    private fun onAddAppClick(activity: UserCustomizeQuickIconActivity, view: View) {
        EventTracker.trackEvent(
            unnamed.decode(""),
            EventTracker.copy(
                unnamed.decode(""),
                unnamed.decode(""),
                unnamed.decode(""),
                unnamed.decode("")
            )
        )
        activity.addNewItem()
    }

    /**
     * 校验数据
     */
    private fun isBeanValid(customizeQuickBean: CustomizeQuickBean): Boolean {
        // A row qualifies only if both names, the package and both icons are present;
        // TextUtils.isEmpty treats null and zero-length text alike, and a row reset by clearItem
        // fails because its icons are null.
        if (TextUtils.isEmpty(customizeQuickBean.appPackName)) {
            return false
        }
        if (TextUtils.isEmpty(customizeQuickBean.themeAppName)) {
            return false
        }
        if (TextUtils.isEmpty(customizeQuickBean.appName)) {
            return false
        }
        if (customizeQuickBean.themeAppIcon == null) {
            return false
        }
        if (customizeQuickBean.appIcon == null) {
            return false
        }
        return true
    }

    /**
     * 添加快捷方式
     */
    private fun addShortcuts() {
        // Example: with three rows where one lacks themeAppIcon, two AppInfoBeans are built and
        // enqueued together.
        val appInfoBeanList = mutableListOf<AppInfoBean>()
        adapter.data.forEach { customizeQuickBean ->
            if (isBeanValid(customizeQuickBean)) {
                val appInfo = AppInfoBean().apply {
                    // The id comes from the clock, so rows converted within the same millisecond
                    // get the same themeId.
                    themeId = System.currentTimeMillis()
                    // These assertions cannot throw, because isBeanValid has already rejected
                    // empty or null names and package.
                    label = customizeQuickBean.themeAppName!!
                    packageName = customizeQuickBean.appPackName!!
                    // Only the theme icon and theme name reach the shortcut; appName and appIcon
                    // are checked but not copied.
                    icon = BitmapDrawable(resources, customizeQuickBean.themeAppIcon)
                }
                appInfoBeanList.add(appInfo)
            }
        }
        // With no complete row, only a toast is shown and ShortcutsManager is not called.
        if (appInfoBeanList.size < 1) {
            ToastUtils.showShort(unnamed.decode(""))
        } else {
            ShortcutsManager.enqueueAll(appInfoBeanList)
        }
    }

    /**
     * Merges rather than replaces: only non-empty text and non-null icons overwrite. For example,
     * a bean carrying only themeAppIcon changes that icon and keeps the row's names and package.
     */
    override fun updateItem(updateItemPosition: Int, customizeQuickBean: CustomizeQuickBean) {
        val updateItem = adapter.data[updateItemPosition]
        if (!TextUtils.isEmpty(customizeQuickBean.appPackName)) {
            updateItem.appPackName = customizeQuickBean.appPackName
        }
        if (customizeQuickBean.themeAppIcon != null) {
            updateItem.themeAppIcon = customizeQuickBean.themeAppIcon
        }
        if (!TextUtils.isEmpty(customizeQuickBean.themeAppName)) {
            updateItem.themeAppName = customizeQuickBean.themeAppName
        }
        if (!TextUtils.isEmpty(customizeQuickBean.appName)) {
            updateItem.appName = customizeQuickBean.appName
        }
        if (customizeQuickBean.appIcon != null) {
            updateItem.appIcon = customizeQuickBean.appIcon
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Resets the row in place instead of removing it, so the row count and the positions of later
     * rows stay the same.
     */
    override fun clearItem(currentItemPosition: Int) {
        val clearItem = adapter.data[currentItemPosition]
        clearItem.appPackName = null
        clearItem.appIcon = null
        clearItem.appName = unnamed.decode("")
        clearItem.beenSelected = false
        clearItem.themeAppIcon = null
        clearItem.themeAppName = unnamed.decode("")
        adapter.notifyDataSetChanged()
    }

    override fun addNewItem() {
        val data = mutableListOf<CustomizeQuickBean>()
        data.add(CustomizeQuickBean())
        // With zero or one row present, two blank rows are appended in one call, otherwise one.
        // For example, size 1 becomes 3 and size 2 becomes 3.
        if (adapter.data.size <= 1) {
            data.add(CustomizeQuickBean())
            adapter.addData(data)
        } else {
            adapter.addData(CustomizeQuickBean())
        }
    }

    override fun initViews() {
        super.initViews()
        findViewById<RecyclerView>(R.id.customizeQuickIconRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@UserCustomizeQuickIconActivity, RecyclerView.VERTICAL, false)
            adapter = this@UserCustomizeQuickIconActivity.adapter
        }
        // Underlines the hint text; initListeners makes the same view open the shortcut permission
        // dialog.
        SpanUtils.with(findViewById<TextView>(R.id.hintTextView))
            .append(unnamed.decode("")).setUnderline().create()
        loadTutorial()
    }

    override fun initData() {
        super.initData()
        // 注册EventBus
        EventBus.getDefault().register(this)
        // 注册到快捷方式管理器
        ShortcutsManager.registerPinReceiver(this)

        // Inflated with no parent, so the footer's root layout attributes are not applied until
        // the adapter attaches it.
        loadMoreView =
            LayoutInflater.from(this@UserCustomizeQuickIconActivity).inflate(
                R.layout.layout_user_customize_quick_icon_load_more,
                null
            )
        adapter.addFooterView(loadMoreView!!)
        // Gives the adapter this activity as its contract target for row callbacks.
        adapter.setActivity(this)
    }

    override fun onStart() {
        super.onStart()
        EventTracker.trackEvent(
            unnamed.decode(""),
            EventTracker.copy(
                eventName = unnamed.decode(""),
                pageName = unnamed.decode(""),
                path = unnamed.decode("")
            )
        )
    }

    /**
     * Delivered on the main thread; it only records an event and reads nothing from the
     * ShortcutsPinFinishEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ShortcutsPinFinishEvent) {
        EventTracker.trackEvent(
            unnamed.decode(""),
            EventTracker.copy(
                unnamed.decode(""),
                unnamed.decode(""),
                unnamed.decode(""),
                unnamed.decode("")
            )
        )
    }

    /**
     * Unregisters before super.onDestroy, mirroring initData; otherwise EventBus would keep a
     * reference to the destroyed activity.
     */
    override fun onDestroy() {
        // 反注册EventBus
        EventBus.getDefault().unregister(this)
        // 从快捷方式管理器反注册
        ShortcutsManager.unregisterPinReceiver(this)
        super.onDestroy()
    }

    /**
     * Relies on initData having already set loadMoreView, since the add button lives in that
     * footer.
     */
    override fun initListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick(this, it)
        }
        findViewById<TextView>(R.id.customizeQuickIconConfirm).setOnClickListener {
            onConfirmClick(this, it)
        }
        loadMoreView!!.findViewById<ImageView>(R.id.addAppIconView).setOnClickListener {
            onAddAppClick(this, it)
        }
        findViewById<TextView>(R.id.hintTextView).setOnClickListener {
            onRequestPermissionClick(this, it)
        }
        findViewById<FrameLayout>(R.id.customizeQuickIconTutorial).setOnClickListener {
            onTutorialClick(this, it)
        }
    }

    /**
     * 加载教程
     */
    private fun loadTutorial() {
        // When GuideManager.isShown reports true for CUSTOMIZE_ICON, this hides the tutorial entry
        // and shows a dialog that back and outside taps cannot dismiss. A true result plays the
        // end animation with TutorialAnimationListener; a false result shows the tutorial entry
        // again.
        if (GuideManager.isShown(GuideManager.CUSTOMIZE_ICON)) {
            findViewById<FrameLayout>(R.id.customizeQuickIconTutorial).visibility = View.GONE
            val dialog = CustomizeIconDialog(this) {

                if (it) {
                    findViewById<LottieAnimationView>(R.id.guideEndAnimation).visibility = View.VISIBLE
                    findViewById<LottieAnimationView>(R.id.guideEndAnimation).addAnimatorListener(TutorialAnimationListener(this))
                    findViewById<LottieAnimationView>(R.id.guideEndAnimation).playAnimation()
                } else {
                    findViewById<FrameLayout>(R.id.customizeQuickIconTutorial).visibility = View.VISIBLE
                }
            }
            XPopup.Builder(this)
                .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(dialog).show()

        }
    }

}
