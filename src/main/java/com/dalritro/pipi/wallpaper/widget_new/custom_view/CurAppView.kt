/*
 * Shows a chosen quick-start app's name and icon and lets the user pick another one. Clicking the
 * view opens an app-selection dialog in an XPopup, which is given localAppList when that list is
 * set. A selection updates the name, and if the chosen item has an icon it also updates the icon
 * and reports a QuickStartAppBean to listener. Child views are looked up once and then kept in
 * viewCache. bindApp fills the same name and icon views from outside, preferring a bitmap, then a
 * resource id, then an icon loaded through WidgetUtils.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.lxj.xpopup.XPopup
import unnamed.KeyedTextHelper
import unnamed.WidgetUtils

/**
 * 快捷启动应用选择 View：
 *
 * - 展示应用名称 + 图标
 * - 点击后弹出应用选择弹窗
 */
class CurAppView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Maps view ids to child views already found, so repeated lookups skip findViewById; entries
     * stay until clearCachedViews is called.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Returns the cached view, or else searches the hierarchy and caches a non-null result; an id
     * that is not found returns null, is not cached, and is searched again on the next call.
     */
    fun findCachedView(id: Int): View? =
        viewCache[id] ?: findViewById<View>(id)
            ?.also { viewCache[id] = it }

    fun clearCachedViews() {
        viewCache.clear()
    }

    /** 当前已选中的应用，可为空 */
    var curApp: QuickStartAppBean? = null

    /** 可选应用列表 */
    var localAppList: ArrayList<QuickStartAppBean>? = null

    /** 选择变化回调 */
    var listener: AppSelectListener? = null
    init {
        // 渲染布局
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_config_cur_app, this)
        // curApp is still null while the constructor runs, so this call always shows the default
        // text.
        refreshAppName()
        setupClickListener()


        init()
    }
    private fun setupClickListener() {
        setOnClickListener {
            // Without an Activity context the click does nothing, because the popup is built from
            // an Activity.
            val activity = context as? Activity ?: return@setOnClickListener
            //显示一个选择应用的弹窗
            AppSelect4QuickStartDialog(activity).apply {
                localAppList?.let {
                    curAppList = it
                }
                listener = object : AppSelect4QuickStartDialog.OnQuickAppSelectListener {
                    override fun onAppSelected(index: Int, widget: CustomizeQuickBean) {
                        // 刷新 UI
                        findCachedView(R.id.tvName).let { tvName->
                            (tvName as TextView).text=widget.appName ?:""
                        }

                        // The icon update and the listener callback run only when the chosen item
                        // has an icon; otherwise only the name changes.
                        widget.appIcon?.let { appIcon ->
                            findCachedView(R.id.ivIcon).let { ivIcon->
                                (ivIcon as ImageView).setImageDrawable(appIcon)
                            }
                            // A missing package name or app name becomes an empty string in the
                            // bean passed to listener.
                            QuickStartAppBean(widget.appPackName ?:"",widget.appName ?:"",ConvertUtils.drawable2Bitmap(appIcon)).apply {
                                // 回调
                                this@CurAppView.listener?.onAppSelected(this)
                            }
                        }
                    }
                }
            }.let {
                // Neither the back key nor a touch outside closes this popup, dragging is off, and
                // the dialog is not destroyed on dismiss.
                XPopup.Builder(activity)
                    .dismissOnBackPressed(false)
                    .enableDrag(false)
                    .isDestroyOnDismiss(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(it)
            }.show()
        }
    }



    private fun init() {

    }


    /**
     * 刷新应用名称：
     * - 已选中：显示应用名
     * - 未选中：显示默认文案
     */
    private fun refreshAppName() {
        val appName = curApp?.appName ?: KeyedTextHelper.decode("")
        findCachedView(R.id.tvName).let { tvName->
            (tvName as TextView).text=appName
        }

    }

    /**  通知外部单个应用变化 */
    interface AppSelectListener {
        fun onAppSelected( app: QuickStartAppBean)
    }

    /* ---------- 对外 API ---------- */

    fun bindApp(app: QuickStartAppBean) {
        (findCachedView(R.id.tvName) as TextView).text = app.appName
        // 1. 优先用位图
        app.bitmap?.let {
            (findCachedView(R.id.ivIcon) as ImageView).setImageBitmap(it)
            // Returning here stops the later branches from overwriting the bitmap that was just
            // set.
            return            // 显示成功，直接返回
        }

        // 2. 次选资源图标
        if (app.resId != 0) {
            (findCachedView(R.id.ivIcon) as ImageView).setImageResource(app.resId)
            return
        }

        // 3. 兜底：加载应用图标
        val icon = WidgetUtils.loadAppIcon(context, app)
        // If no icon can be loaded, the icon view keeps whatever it showed before.
        if (icon != null) {
            (findCachedView(R.id.ivIcon) as ImageView).setImageBitmap(icon)
        }
    }

}
