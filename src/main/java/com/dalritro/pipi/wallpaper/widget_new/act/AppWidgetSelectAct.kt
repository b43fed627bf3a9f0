/*
 * Hosts the widget picker screen in a single fragment container and keeps it in step with the
 * latest intent. The first intent (through readIntent) and every later one (through onNewIntent)
 * go to handleIntent. handleIntent records the widget index, sets the title and swaps in either a
 * WidgetCategoryFragment or a MyWidgetFragment in edit mode. The activity stays subscribed to
 * EventBus while it exists, and an event carrying the same widget id opens another screen and
 * closes this one.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.MyWidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AccessibilityHelper
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.MessageEvent
import unnamed.WidgetSizeHelper

class AppWidgetSelectAct : BaseActivity() {
    /**
     * Holds the fragment now in flContainer, so the next handleIntent can remove it before adding
     * the replacement.
     */
    private var currentFragment: BaseFragment? = null
    /**
     * Stays -1 until the first intent is handled. After that it holds the index extra, or 0 when
     * the extra is missing, and onMessageEvent compares events against it.
     */
    private var widgetId: Int = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_app_widget_select
    }

    private fun onCloseClicked(act: AppWidgetSelectAct, view: View) {

        // 埋点
        EventTracker.trackEvent(KeyedTextHelper.resolveText("") ,
            EventTracker.buildPayload(
                KeyedTextHelper.resolveText("") ,
                KeyedTextHelper.resolveText("") ,
                KeyedTextHelper.resolveText("") ,
                KeyedTextHelper.resolveText("") ,
            )
        )

        act.finish()
    }

    private fun onGuideClicked(act: AppWidgetSelectAct, view: View) {

        // 埋点
        EventTracker.trackEvent(KeyedTextHelper.resolveText("") ,
            EventTracker.buildPayload(
                KeyedTextHelper.resolveText("") ,
                KeyedTextHelper.resolveText("") ,
                KeyedTextHelper.resolveText("") ,
                KeyedTextHelper.resolveText("") ,
            )
        )

        AccessibilityHelper.navigate(act)
    }

    private fun handleIntent(intent: Intent) {
        // 埋点
        EventTracker.trackEvent(KeyedTextHelper.resolveText("") ,
            EventTracker.buildPayload(
                KeyedTextHelper.resolveText("") ,
                KeyedTextHelper.resolveText("") ,
                KeyedTextHelper.resolveText("") ,
                KeyedTextHelper.resolveText("") ,
            )
        )

        val newInt = intent.getIntExtra(KeyedTextHelper.resolveText(""), 0)
        this.widgetId = newInt

        var title = intent.getStringExtra(EXTRA_TITLE) ?: KeyedTextHelper.resolveText("")

        findViewById<TextView>(R.id.tvTitle).text = WidgetSizeHelper.getRatioAlias(title)

        // 移除旧的，再添加新的Fragment
        val newFragment = supportFragmentManager.beginTransaction()
        // Removing the old fragment first keeps only one fragment in the container; without this,
        // each new intent would stack another fragment over the previous ones.
        if (currentFragment != null) {
            newFragment.remove(currentFragment!!)
        }

        // The title chooses the page. One title value opens the category fragment with super
        // widgets turned on and the index as their type. Any other title opens the user's widgets
        // with the index preselected.
        if (title == KeyedTextHelper.resolveText("")) {
            currentFragment = WidgetCategoryFragment().apply {
                setCategoryCode(KeyedTextHelper.resolveText(""))
                setSuperWidgetEnabled(true)
                setSuperWidgetType(newInt)
            }
        } else {
            currentFragment = MyWidgetFragment().apply {
                pageSource = title
                selectedIndex = newInt
                enterEditMode()
            }
        }

        // Both branches above assign currentFragment, so this non-null assertion cannot fail.
        newFragment.add(R.id.flContainer, currentFragment!!)
        newFragment.commit()
    }

    override fun readIntent() {
        super.readIntent()
        intent ?: return
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        handleIntent(intent)
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        findViewById<ImageView>(R.id.close).setOnClickListener { view ->
            onCloseClicked(this, view)
        }
        findViewById<TextView>(R.id.tvGuide).setOnClickListener { view ->
            onGuideClicked(this, view)
        }
    }

    companion object {
        @JvmField
        val EXTRA_TITLE = KeyedTextHelper.resolveText("")

        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers start this activity from a context that is not an
         * activity, such as a service or widget provider.
         */
        fun createIntent(
            context: Context,
            index: Int,
            title: String
        ): Intent {
            val intent = Intent(context, AppWidgetSelectAct::class.java)
            intent.putExtra(KeyedTextHelper.resolveText(""), index)
            intent.putExtra(KeyedTextHelper.resolveText(""), title)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }
    }

    override fun initData() {
        super.initData()
        // Paired with the unregister call in onDestroy, so events arrive only while the activity
        // exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msgEvent: MessageEvent) {
        // 事件对应当前小组件时跳转并关闭当前页面
        if (msgEvent.widgetId == widgetId) {
            // Builds the target intent from an action and a category only, with NEW_TASK set. This
            // page then finishes so it does not stay beneath the new screen.
            val jumpIntent = Intent(KeyedTextHelper.resolveText(""))
            jumpIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            jumpIntent.addCategory(KeyedTextHelper.resolveText(""))
            startActivity(jumpIntent)
            finish()
        }
    }

}
