/*
 * Abstract base for widget screens that holds three strings taken from the intent: page title,
 * category and subtitle. parseIntent fills them during initData and again for each non-null new
 * intent. getDefaultCategory is the one fallback a subclass can change. The setters let subclasses
 * overwrite the values afterwards. updateVipIcon is a shared helper that decides which badge, if
 * any, an AddWidgetButton shows for a given widget.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Intent
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import unnamed.AppStateManager
import unnamed.KeyedTextHelper

abstract class BaseWidgetActivity : BaseActivity() {

    companion object {
        @JvmField
        val EXTRA_TITLE = KeyedTextHelper.resolveText("")
        @JvmField
        val EXTRA_CATEGORY = KeyedTextHelper.resolveText("")
        @JvmField
        val EXTRA_SUBTITLE = KeyedTextHelper.resolveText("")
        @JvmField
        val EXTRA_POSITION = KeyedTextHelper.resolveText("")
        @JvmField
        val EXTRA_NAME = KeyedTextHelper.resolveText("")
        @JvmField
        val EXTRA_SOURCE = KeyedTextHelper.resolveText("")
        @JvmField
        val EXTRA_FROM = KeyedTextHelper.resolveText("")
        @JvmField
        val EXTRA_TYPE = KeyedTextHelper.resolveText("")
        @JvmField
        val EXTRA_WIDGET_ID = KeyedTextHelper.resolveText("")
    }

    /**
     * Starts empty and stays empty until initData runs parseIntent; any value set earlier through
     * a setter is replaced at that point.
     */
    private var pageTitle: String = ""
    private var category: String = ""
    private var subtitle = ""

    fun getPageTitle(): String {
        return pageTitle
    }

    fun setPageTitle(pageTitle: String) {
        this.pageTitle = pageTitle
    }

    /**
     * 解析intent
     */
    fun parseIntent(intent: Intent) {
        // A missing title or subtitle extra becomes an empty string, so the getters never return
        // null.
        category = intent.getStringExtra(EXTRA_CATEGORY) ?:  getDefaultCategory()
        pageTitle = intent.getStringExtra(EXTRA_TITLE) ?: ""
        subtitle = intent.getStringExtra(EXTRA_SUBTITLE) ?: ""
    }

    /**
     * The checks run in order. A pending prompt hides the icon outright. Otherwise, vipStatus 0
     * with NewAppWidgetManager enabled shows the play icon. vipStatus 1 shows the VIP icon unless
     * an upgrade prompt is needed. For example, vipStatus 0 with the manager disabled, or
     * vipStatus 2, leaves the icon hidden.
     */
    fun updateVipIcon(widgetBean: WidgetInfoBean, button: AddWidgetButton) {
        if (AppStateManager.shouldShowPrompt()) {
            button.setIconVisible(View.GONE)
        } else {
            val isNewVipUser = NewAppWidgetManager.isEnabled() && widgetBean.vipStatus == 0
            if (isNewVipUser) {
                button.setIconVisible(View.VISIBLE)
                button.setIcon(R.mipmap.icon_play_widget_detail)
            } else {
                val vipStatus = widgetBean.vipStatus
                if (vipStatus == 1 && !AppStateManager.needsUpgradePrompt()) {
                    button.setIconVisible(View.VISIBLE)
                    button.setIcon(R.mipmap.icon_vip_widget_detail)
                } else {
                    button.setIconVisible(View.GONE)
                }
            }
        }
    }

    fun setCategory(category: String) {
        this.category = category
    }

    fun getSubtitle(): String {
        return subtitle
    }

    override fun initData() {
        super.initData()
        parseIntent(getIntent())
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        parseIntent(intent)
    }

    /**
     * Subclasses override this to supply the category used when the intent has no category extra.
     */
    open fun getDefaultCategory(): String = ""

    fun getCategory() : String {
        return category
    }

    fun setSubtitle(subtitle: String) {
        this.subtitle = subtitle
    }

}
