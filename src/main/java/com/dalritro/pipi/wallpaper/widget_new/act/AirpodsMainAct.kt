/*
 * Sets up a screen where the user picks an AirPods widget style, names it, previews it and saves
 * it. The activity registers itself as the presenter's AirpodsStyleCallback; loadData asks the
 * presenter to fetch widgets, and onWidgetsLoaded fills the horizontal style list and picks a
 * default. selectStyle updates both previews (the inline AirpodsView and the pop-up
 * AirpodsPopView) and recomputes statusText, selectedCode and statusHint. reportEvent attaches
 * those three fields to each event it sends, so they always reflect the last selection. When the
 * permission dialog returns 0, saveConfig stores the style code and name through AirpodsManager,
 * and refreshConfig reloads the stored values into the screen.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.adapter.AirpodsStyleAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.AirpodsConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CustomEditText
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsPopView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsView
import com.dalritro.pipi.wallpaper.widget_new.dialog.AirpodsPermissionDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager

import com.lxj.xpopup.XPopup
import unnamed.AccessibilityHelper
import unnamed.AirpodsStyleCallback
import unnamed.AirpodsWidgetItem
import unnamed.AppStateManager
import unnamed.Callback3
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetActionHelper

/**
 * Overrides BaseWidgetActivity's hooks for layout, view setup, listeners and loading, and
 * implements AirpodsStyleCallback so the presenter can report results back to it.
 */
class AirpodsMainAct : BaseWidgetActivity(),AirpodsStyleCallback {

    companion object {
        /**
         * Adds FLAG_ACTIVITY_NEW_TASK so a non-activity Context can call it; startWithTitle and
         * startWithCode leave the flag out, so they need a Context such as an activity.
         */
        fun start(context: Context, code: String) {
            val intent = Intent(context, AirpodsMainAct::class.java)
            intent.putExtra(StringDecoder.decode(""), code)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Same extras as start, plus the title extra, and without the new-task flag.
         */
        fun startWithTitle(context: Context, code: String, title: String) {
            val intent = Intent(context, AirpodsMainAct::class.java)
            intent.putExtra(StringDecoder.decode(""), title)
            intent.putExtra(StringDecoder.decode(""), code)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startActivity(intent)
        }

        fun startWithCode(context: Context,code:String){
            val intent = Intent(context, AirpodsMainAct::class.java)
            intent.putExtra(StringDecoder.decode(""),code)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startActivity(intent)
        }

    }

    /**
     * Built lazily on first use, with this activity set as its style listener before any fetch
     * starts; loadData or a setting-button click triggers that first use.
     */
    private val presenter by lazy {
        WidgetActionHelper().apply {
            setAirpodsStyleListener(this@AirpodsMainAct)
        }
    }

    /**
     * Created along with the activity, so it already exists when setupViews attaches it to the
     * RecyclerView and refreshConfig marks the used code.
     */
    private val styleAdapter = AirpodsStyleAdapter()

    /**
     * Marks the position, then reads the item back from the adapter; if the adapter returns null,
     * neither the previews nor the status fields change.
     */
    private fun selectStyle(position: Int) {
        styleAdapter.setSelectedPosition(position)
        val selectedItem = styleAdapter.getSelectedItem()
        if (selectedItem != null) {
            updateVipIcon(selectedItem.widgetInfo,findViewById<AddWidgetButton>(R.id.abSetting))
            // 设置预览界面
            findViewById<AirpodsView>(R.id.airpodsPreview)
                .setStyle(selectedItem.widgetInfo.widgetCode ?: "")
            // 重要： 固定电量，并隐藏电量信息
            findViewById<AirpodsView>(R.id.airpodsPreview).setBattery(100, true)
            findViewById<AirpodsPopView>(R.id.airpodsPopView)
                .setAirpodsStyle(selectedItem.widgetInfo.widgetCode ?: "")
            findViewById<AirpodsPopView>(R.id.airpodsPopView).setBattery(100, true)
            // 更新名称显示
            setPreviewName(findViewById<CustomEditText>(R.id.etName).text.toString())
            // Must run after setSelectedPosition, because it reads the adapter's selected item to
            // fill the status fields.
            updateWidgetStatus()
        }
    }

    // 组件状态信息
    private var statusText = ""
    /**
     * Empty until the first selection, so any event reported before onWidgetsLoaded carries empty
     * status fields.
     */
    private var selectedCode = ""
    private var statusHint = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_airpods_main
    }

    override fun setupViews() {
        super.setupViews()
        // Forces the preview container to a square whose width and height are both pipi_dp_360
        // pixels.
        val size = getDimensionPixelSize2(R.dimen.pipi_dp_360)
        findViewById<WidgetScaleLayout>(R.id.wsAirpodsContainer).setForceWidgetSize(intArrayOf(size,size))

        // Runs before the list has data, so the saved code is handed to the adapter early; the
        // items themselves arrive later in onWidgetsLoaded.
        refreshConfig()

        // 设置RecyclerView
        findViewById<RecyclerView>(R.id.rvStyle).apply {
            layoutManager = LinearLayoutManager(this@AirpodsMainAct, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@AirpodsMainAct.styleAdapter
        }

        // 设置预览文字，显示下划线
        SpanUtils.with(findViewById<TextView>(R.id.tvPreview))
            .append(StringDecoder.decode(""))
            .setUnderline()
            .create()

        // Android 12及以上版本，显示辅助功能设置文字
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The help text is built from spans only on API 31 and above; one span is clickable
            // and opens the accessibility guide.
            SpanUtils.with(findViewById<TextView>(R.id.tvProblemD))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setFontSize(14,true)
                .setClickSpan(Color.parseColor(StringDecoder.decode("")),false){
                    AccessibilityHelper.showAccessibilityGuide(this)
                }
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .create()
        }else{
            // 低版本机器 隐藏辅助运行的文字
            findViewById<TextView>(R.id.tvProblem).visibility = View.GONE
            // Below API 31, both the heading and its description are hidden.
            findViewById<TextView>(R.id.tvProblemD).visibility = View.GONE
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<ImageView>(R.id.close).setOnClickListener {
            finish()
        }
        // 预览按钮
        findViewById<TextView>(R.id.tvPreview).setOnClickListener {
            // The event is reported before the pop view opens, using the status fields from the
            // last selection.
            reportEvent(StringDecoder.decode(""))
            // The view is made visible before show(); the dismiss listener below sets it back to
            // GONE.
            findViewById<AirpodsPopView>(R.id.airpodsPopView).visibility = View.VISIBLE
            findViewById<AirpodsPopView>(R.id.airpodsPopView).show()
        }
        // 清除按钮
        findViewById<TextView>(R.id.tvClose).setOnClickListener {
            // Clears the stored config, then reloads. refreshConfig hides this button again once
            // hasSavedConfig is false, and resets the name and the used code to whatever
            // loadConfig now returns.
            AirpodsManager.getInstance().clearConfig()
            refreshConfig()
        }

        // 设置小组件按钮
        findViewById<AddWidgetButton>(R.id.abSetting).setOnClickListener {
            reportEvent(StringDecoder.decode(""))
            // The click does nothing until widgets have loaded and a style is selected.
            val selectedItem = styleAdapter.getSelectedItem() ?: return@setOnClickListener
            presenter.onWidgetClick(this, bean = selectedItem.widgetInfo, code = 4)
        }
        // 预览弹窗关闭时隐藏
        findViewById<AirpodsPopView>(R.id.airpodsPopView).onDismissListener = (
            object :AirpodsPopView.DismissListener{
                override fun onDismiss() {
                    findViewById<AirpodsPopView>(R.id.airpodsPopView).visibility = View.GONE
                }
            }
        )

        // 风格选中 监听
        styleAdapter.setOnItemClickListener { _, _, position ->
            val item = styleAdapter.data[position] as AirpodsWidgetItem
            // Items are compared by widget code, not by position. Tapping the current style, or
            // any item sharing its code, changes nothing and reports no event.
            val bean = styleAdapter.getSelectedItem()
            if (item.widgetInfo.widgetCode == bean?.widgetInfo?.widgetCode){
                // 代表已经被选中了，直接return
                return@setOnItemClickListener
            }
            val enumStyle = (styleAdapter.data[position] as AirpodsWidgetItem).style
            findViewById<AirpodsView>(R.id.airpodsPreview).setStyle(enumStyle.resName)
            selectStyle(position)
            // Reported after selectStyle, so the event carries the new style's status fields, with
            // the style's resName as its value.
            reportEvent(StringDecoder.decode(""), eventValue = enumStyle.resName)
        }
        // 名称变化
        findViewById<CustomEditText>(R.id.etName).setOnTextChangeListener(object : CustomEditText.TextChangeListener{
            override fun onTextChange(text: String) {
                setPreviewName(text)
            }

        })

    }

    override fun loadData() {
        super.loadData()
        // Both onWidgetsLoaded and onRetry remove the progress bar once the fetch started here
        // finishes.
        AppStateManager.showPromptIfNeeded(activity = this)
        presenter.fetchAirpodsWidgets()
    }

    /**
     * The type argument is not used. The dialog receives the current status fields, and only a
     * result of 0 saves; any other value does nothing.
     */
    override fun showPermissionDialog(type: Int) {
        AirpodsPermissionDialog(this,statusText,selectedCode,statusHint,object :Callback3<Int>{
            override fun call(data: Int) {
                val result = (data as Number).toInt()
                when(result){
                    0->{
                        // 点了启用
                        saveConfig()
                    }
                }
            }
        }).let {
            XPopup.Builder(this).asCustom(it).show()
        }
    }

    /**
     * Only removes the progress bar; it does not fetch again.
     */
    override fun onRetry(operationType: Int) {
        AppStateManager.removeProgressBar(this)
    }

    override fun onWidgetsLoaded(widgets: ArrayList<AirpodsWidgetItem>) {
        AppStateManager.removeProgressBar(this)
        // An empty list leaves the adapter's old data, the selection and the status fields
        // unchanged.
        if (widgets.isEmpty()){
            return
        }
        styleAdapter.setNewData(widgets)
        // 查找默认选中项
        val selectedIndex = widgets.indexOfFirst { it.widgetInfo.widgetCode == getCategory() }
        selectStyle(if (selectedIndex >= 0) selectedIndex else 0)

        // Sent after selectStyle, so it carries the status of the default selection.
        reportEvent(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    // 初始化配置
    private fun refreshConfig(){
        refreshCloseVisibility()
        val config = AirpodsManager.getInstance().loadConfig()
        findViewById<CustomEditText>(R.id.etName).setText(config.customName)

        // Marks which style is saved, separately from the selected position.
        styleAdapter.setUsedWidgetCode(config.widgetCode)
    }

    // 刷新清除可见性
    private fun refreshCloseVisibility(){
        findViewById<TextView>(R.id.tvClose).visibility = if (AirpodsManager.getInstance().hasSavedConfig()) View.VISIBLE else View.GONE
    }

    // 更新电量项显示名称
    private fun setPreviewName(name:String){
        // The default label is used only for display; saveConfig stores the raw field text, so an
        // empty name is saved as empty.
        val displayName = if (name.isEmpty()) StringDecoder.decode("") else name
        findViewById<AirpodsPopView>(R.id.airpodsPopView).setName(displayName)
        findViewById<AirpodsView>(R.id.airpodsPreview).setName(displayName)
    }

    //region ======================== 事件上报 / 状态刷新 ========================

    private fun updateWidgetStatus() {
        // With no selection, the three fields keep their previous values.
        val item = styleAdapter.getSelectedItem() ?: return
        val widgetCode = item.widgetInfo.widgetCode ?: ""
        // The text depends on the page title. For the first matched title, it appends the category
        // when the selected code differs from it, and the subtitle otherwise. With category b and
        // code a selected, the text is the prefix followed by b.
        statusText = when (getPageTitle()) {
            StringDecoder.decode("") -> {
                if (widgetCode != getCategory()) StringDecoder.decode("") + getCategory()
                else StringDecoder.decode("") + getSubtitle()
            }
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> ""
        }
        selectedCode = widgetCode
        // A missing vipStatus is treated as 2, which falls into the same branch as a pending
        // prompt.
        val vipStatus = item.widgetInfo.vipStatus ?: 2

        // The prompt-or-2 case is checked first, so a pending prompt overrides statuses 0 and 1.
        // Status 0 then splits on NewAppWidgetManager.isEnabled(), and any other value gives an
        // empty hint.
        statusHint = when {
            AppStateManager.shouldShowPrompt() || (vipStatus == 2) -> {
                StringDecoder.decode("")
            }
            vipStatus == 0 -> {
                if (NewAppWidgetManager.isEnabled()) StringDecoder.decode("")
                else StringDecoder.decode("")
            }
            vipStatus == 1 -> {
                StringDecoder.decode("")
            }
            else -> ""
        }
    }

    private fun reportEvent(
        eventAction: String,
        eventLabel: String = StringDecoder.decode(""),
        eventValue: String = "",
        eventExtra: String = "",
        eventPage: String = StringDecoder.decode("")
    ) {
        // statusHint, statusText and selectedCode are read when the call is made, not stored with
        // the defaults.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildPayload(
                StringDecoder.decode(""),
                eventPage,
                eventAction,
                eventLabel,
                eventValue,
                statusHint,
                statusText = statusText,
                eventExtra = eventExtra,
                selectedCode = selectedCode
            )
        )
    }

    //endregion ======================== 事件上报 / 状态刷新 ========================

    // 保存配置
    private fun saveConfig(){
        // Nothing is saved without a selected item.
        val styleWrapper = styleAdapter.getSelectedItem() ?: return
        val widgetCode = styleWrapper.widgetInfo.widgetCode ?: ""
        val text = findViewById<CustomEditText>(R.id.etName).text
        // A null field text is saved as an empty name.
        val name = text?.toString() ?: ""

        val config = AirpodsConfig(widgetCode, name)
        AirpodsManager.getInstance().saveConfig(config)
        ToastUtils.showShort(StringDecoder.decode(""))
        // Reloading after the save shows the clear button and moves the adapter's used mark to the
        // code just saved.
        refreshConfig()
        reportEvent("",
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(if (config.customName.isNotEmpty()) "" else ""),
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the system is recreating this activity from saved state. In that
        // case every activity is finished, including this one, and MyLauncherActivity is opened
        // with a boolean extra set to true.
        if (savedInstanceState != null){
            ActivityUtils.finishAllActivities()
            val intent = Intent(this, MyLauncherActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), true)
            startActivity(intent)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only the saved config is reloaded; the style list is not fetched again and the selection
        // is not changed.
        refreshConfig()
    }

}
