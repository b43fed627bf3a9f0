/*
 * Lets the user choose an island pet, preview the island's size and position, switch three
 * features on or off, and then save all of it through DesktopIslandManager. initData shows a
 * loading state and asks WidgetActionHelper for the pet list, which comes back through the
 * IslandPetCallback methods into IslandMainPet. Choosing a pet refreshes statusText, widgetCode
 * and vipTip, which every tracking call and dialog reads. The add button passes code 3 to the
 * helper, and onWidgetUnlock(3) writes the drag-bar values, switches and preview geometry before
 * the permission dialog makes the chosen pet active.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandPermissionDialog
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandRepairDialog
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.desktop.pet.IslandMainPet
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.BaseWidgetActivity
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.lxj.xpopup.XPopup
import unnamed.AdSlot2
import unnamed.AdState2
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.IslandPetCallback
import unnamed.KeyedTextHelper
import unnamed.WidgetActionHelper

/**
 * 灵动岛主界面 Activity
 */
class DesktopIslandMainActivity : BaseWidgetActivity(), IslandPetCallback {

    /**
     * Created in initView; every listener and callback assumes it exists, and onNewIntent checks
     * isInitialized before resetting it.
     */
    private lateinit var pet: IslandMainPet
    /**
     * Widget code of the pet picked on this page, set only by updateStatusTexts; it stays empty
     * until a pet is picked.
     */
    private var widgetCode: String = ""


    /**
     * Built lazily on first use, and it registers this activity as its pet callback at that
     * moment, so load results reach onPetsLoaded or onLoadError.
     */
    private val presenter: WidgetActionHelper by lazy {
        WidgetActionHelper().also { it.setPetCallback(this) }
    }

    /**
     * Preview scale worked out from the size bar; it is saved in DesktopIsLandBean when settings
     * are applied.
     */
    private var scale: Float = 1.0f
    private var statusText: String = ""  // 灵动岛状态
    private var vipTip: String = ""         // VIP 提示文案

    /**
     * 刷新关闭按钮的显示状态
     */
    private fun refreshCloseButton() {
        // Shows the close button only while the island is enabled; it runs after syncing, enabling
        // and disabling so the button follows the stored state.
        val enabled = DesktopIslandManager.isIslandEnabled()
        findViewById<TextView>(R.id.tvCloseIsland).visibility = if (enabled) View.VISIBLE else View.GONE
    }

    /**
     * eventName goes into source, statusValue into selectedWidget, extras into status and extra2
     * into widgetName; vipTip, statusText and widgetCode are always added, so each event carries
     * the values from the last updateStatusTexts call.
     */
    private fun trackEvent(
        eventName: String,
        statusValue: String = KeyedTextHelper.resolveText(""),
        extras: String = "",
        extra2: String = KeyedTextHelper.resolveText("")
    ) {
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.createParams(
                actionName = KeyedTextHelper.resolveText(""),
                widgetName = extra2,
                source = eventName,
                selectedWidget = statusValue,
                status = extras,
                statusTip = vipTip,
                widgetType = statusText,
                outlineWidgetTextStatus = widgetCode
            )
        )
    }

    override fun initView() {
        // The pet list is drawn inside the petLayout container.
        pet = IslandMainPet(
            activity = this,
            container = findViewById(R.id.petLayout)
        )
        // Runs after the pet is created so the controls show the stored settings before any user
        // input.
        syncSwitches()
    }

    override fun onWidgetUnlock(unlockType: Int) {
        
        // Only type 3 is handled, the same code the add button passes to onWidgetClick; any other
        // value does nothing.
        when (unlockType) {
            3 -> {
                // With no pet selected, nothing is saved and no dialog opens.
                val currentData = pet.getSelectedPet() ?: return
                
                // The raw bar values are stored rather than the worked-out offsets, and
                // syncSwitches later puts these same values back into the bars.
                DesktopIslandManager.setSize(findViewById<DragProgressBar>(R.id.islandSizeProgress).progress)
                DesktopIslandManager.setIslandMargin(findViewById<DragProgressBar>(R.id.islandMarginsProgress).progress)
                DesktopIslandManager.setIslandTop(findViewById<DragProgressBar>(R.id.islandTopProgress).progress)
                // Collects one label for each enabled feature; the labels are joined into a single
                // tracking value below.
                val events = mutableListOf<String>()
                if (findViewById<CheckBox>(R.id.islandWxSwitch).isChecked) {
                    DesktopIslandManager.openWx()
                    events.add(KeyedTextHelper.resolveText(""))
                } else {
                    DesktopIslandManager.closeWx()
                }
                if (findViewById<CheckBox>(R.id.islandMusicSwitch).isChecked) {
                    DesktopIslandManager.openMusic()
                    events.add(KeyedTextHelper.resolveText(""))
                } else {
                    DesktopIslandManager.closeMusic()
                }
                if (findViewById<CheckBox>(R.id.islandChargeSwitch).isChecked) {
                    DesktopIslandManager.enableChargeIsland()
                    events.add(KeyedTextHelper.resolveText(""))
                } else {
                    DesktopIslandManager.disableChargeIsland()
                }
                val preview = findViewById<View>(R.id.islandPreview)
                // Position is saved only when the preview view is found; the bean holds its
                // current x and y, its measured size and the current scale.
                if (preview != null) {
                    val pos = DesktopIsLandBean(
                        preview.x,
                        preview.y,
                        preview.measuredWidth,
                        preview.measuredHeight,
                        getScale()
                    )
                    DesktopIslandManager.saveIslandBean(pos)
                }

                trackEvent(
                    KeyedTextHelper.resolveText(""),
                    statusValue = KeyedTextHelper.resolveText("")
                )
                trackEvent(
                    KeyedTextHelper.resolveText(""),
                    statusValue = KeyedTextHelper.resolveText(""),
                    extras = events.joinToString(KeyedTextHelper.resolveText(""))
                )
                // Settings are already saved at this point, but the selected pet code is stored
                // and the island started only when the dialog's listener runs.
                val dialog = DesktopIslandPermissionDialog(
                    this,
                    statusText,
                    widgetCode,
                    vipTip,
                    listener = {
                        DesktopIslandManager.setSelectedPet(currentData.widgetInfoBean?.widgetCode ?: "")
                        DesktopIslandManager.initFromActivity(this)
                        ToastUtils.showLong(KeyedTextHelper.resolveText(""))
                        refreshCloseButton()
                        showSettingSucceedDialog()
                    }
                )
                // Tapping outside does not close the dialog, so the user has to act through its
                // own buttons.
                XPopup.Builder(this).dismissOnTouchOutside(false).asCustom(dialog).show()
            }
        }
    }

    /**
     * Hides the loading state first, then passes the list and the page category to the pet view.
     */
    override fun onPetsLoaded(list: ArrayList<IslandPetBean>) {
        AppStateManager.hideLoading(this)
        pet.setData(list, getCategory())
        trackEvent("", KeyedTextHelper.resolveText(""))
    }

    /**
     * Only hides the loading state; the position is not used and the current list stays as it is.
     */
    override fun onLoadError(position: Int) {
        AppStateManager.hideLoading(this)
    }

    /**
     * Returns the pet code stored by DesktopIslandManager, not the pet being previewed on this
     * page.
     */
    override fun getCurrentIslandCode(): String {
        return DesktopIslandManager.getSelectedPet()
    }


    /**
     * Each starter puts its values in extras under keys from KeyedTextHelper; they differ only in
     * which extras they set and in startWithCode's task flag.
     */
    companion object {

        /**
         * 通过业务标签启动
         * @param context 上下文
         * @param tag 业务标签
         */
        fun startWithTag(context: Context, tag: String) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java).apply {
                putExtra(KeyedTextHelper.resolveText(""), tag)
                putExtra(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""))
            }
            context.startActivity(intent)
        }

        /**
         * 通过组件代码启动
         * @param context 上下文
         * @param widgetCode 组件代码
         */
        fun startWithCode(context: Context, widgetCode: String) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java).apply {
                putExtra(KeyedTextHelper.resolveText(""), widgetCode)
                putExtra(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""))

                // FLAG_ACTIVITY_NEW_TASK lets this be started from a context that is not an
                // Activity, such as the application context.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)          

            }
            context.startActivity(intent)
        }

        /**
         * 通过业务标签和组件代码启动
         * @param context 上下文
         * @param label 业务标签
         * @param code 组件代码
         */
        fun startWithExtras(context: Context, label: String, code: String) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java).apply {
                putExtra(KeyedTextHelper.resolveText(""), code)
                putExtra(KeyedTextHelper.resolveText(""), label)
                putExtra(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""))

            }
            context.startActivity(intent)
        }
        fun start(context: Context) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java).apply {
                putExtra(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""))

            }
            context.startActivity(intent)
        }
    }
    //[START]-----------------------------------重写-----------------------------------

    override fun getLayoutId(): Int = R.layout.activity_desktop_island_main

    //[END]-----------------------------------重写-----------------------------------


    /**
     * 初始化内容
      */
    override fun initEvent() {

        // Looked up once; the margin and top callbacks move this same view.
        val islandPreview = findViewById<View>(R.id.islandPreview)
        
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { 
            onBackPressed()
         }

        // The checkbox shows the function layout when checked and hides it when unchecked.
        findViewById<CheckBox>(R.id.islandFunctionHide).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                findViewById<ConstraintLayout>(R.id.functionViewLayout).visibility = View.VISIBLE
            } else {
                findViewById<ConstraintLayout>(R.id.functionViewLayout).visibility = View.GONE
            }
         
        }

        findViewById<DragProgressBar>(R.id.islandSizeProgress).setProgressCallBack(object : DragProgressBar.ProgressCallBack {
            override fun onProgressChanged(progress: Int) {
                // isValid with 1000 ms lets tracking fire at most once a second per bar while
                // dragging, but the preview update below runs on every change.
                if (DebouncingUtils.isValid(findViewById<DragProgressBar>(R.id.islandSizeProgress), 1000)) {
                    val currentPet = pet.getSelectedPet()
                    if (currentPet != null) {
                        trackEvent(
                            KeyedTextHelper.resolveText(""),
                            extras = KeyedTextHelper.resolveText("")
                        )
                    }
                }
                // 进度 50 为原始大小
                val realProgress = progress - 50
                // Progress 50 gives scale 1.0, 100 gives 1 + 0.5 × 1.2 = 1.6, and 0 gives 1 − 0.6
                // = 0.4; the value is stored first, then applied to both axes.
                setScale(1f + (realProgress.toFloat() / 100f * 1.2f))
                findViewById<View>(R.id.islandPreview).apply {
                    scaleX = getScale()
                    scaleY = getScale()
                }
            }
        })

        findViewById<DragProgressBar>(R.id.islandMarginsProgress).setProgressCallBack(object : DragProgressBar.ProgressCallBack {
            override fun onProgressChanged(progress: Int) {
                if (DebouncingUtils.isValid(findViewById<DragProgressBar>(R.id.islandMarginsProgress), 1000)) {
                    val currentPet = pet.getSelectedPet()
                    if (currentPet != null) {
                        trackEvent(
                            KeyedTextHelper.resolveText(""),
                            extras = KeyedTextHelper.resolveText("")
                        )

                    }
                }
                val realProgress = progress - 50
                // Usable width is the screen width minus 142dp. Progress 90 gives (90 − 50) / 80 =
                // 0.5 of that width as the x offset, and progress 50 gives 0.
                val screenWidth = ScreenUtils.getScreenWidth().toFloat() - ConvertUtils.dp2px(142f)
                islandPreview.x = (realProgress.toFloat() / 80f) * screenWidth
            }
        })

        findViewById<DragProgressBar>(R.id.islandTopProgress).setProgressCallBack(object : DragProgressBar.ProgressCallBack {
            override fun onProgressChanged(progress: Int) {
                if (DebouncingUtils.isValid(findViewById<DragProgressBar>(R.id.islandTopProgress), 1000)) {
                    val currentPet = pet.getSelectedPet()
                    if (currentPet != null) {
                        trackEvent(
                            KeyedTextHelper.resolveText(""),
                            extras = KeyedTextHelper.resolveText("")
                        )

                    }
                }
                val realProgress = progress - 50
                // Vertical offset is scaled against 200dp in pixels: progress 90 gives 0.5 × 200dp
                // = 100dp, and progress 50 keeps y at 0.
                islandPreview.y = (realProgress.toFloat() / 80f) * ConvertUtils.dp2px(200f)
            }
        })
        
        // Needs a selected pet. The code 3 passed here is the value that onWidgetUnlock acts on.
        findViewById<AddWidgetButton>(R.id.abIsland).setOnClickListener {
            val currentPet = pet.getSelectedPet() ?: return@setOnClickListener
            trackEvent(KeyedTextHelper.resolveText(""))

            presenter.onWidgetClick(
                this,
                bean = currentPet.widgetInfoBean,
                code = 3
            )
        }

        findViewById<TextView>(R.id.goRepair).setOnClickListener {
            trackEvent(KeyedTextHelper.resolveText(""))
            // The repair dialog gets the texts from the current pet selection.
            val dialog = DesktopIslandRepairDialog(this, statusText, widgetCode, vipTip)
            XPopup.Builder(this).dismissOnTouchOutside(false).asCustom(dialog).show()
        }

        // 关闭灵动岛按钮

        findViewById<TextView>(R.id.tvCloseIsland).setOnClickListener {
            if (pet.getSelectedPet() != null) {
                trackEvent(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""))
            }
            // Disables and rebinds first, so refreshCloseButton reads the new disabled state and
            // hides the button.
            DesktopIslandManager.disableIsland()
            DesktopIslandManager.refreshBinder()
            refreshCloseButton()
        }

        // updateStatusTexts runs before bindWidget and tracking so both use the new pet's texts;
        // the lottie flag decides only whether a tracking event is sent.
        pet.setOnSelectListener(openClick = { num, lottie ->
            val currentPet = pet.getSelectedPet() ?: return@setOnSelectListener


            updateStatusTexts()
            bindWidget(currentPet.widgetInfoBean)
            if (lottie) trackEvent(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText("")
            )
            if(currentPet.pet == IslandPetEnum.Null){
                // The Null pet has no animation, so the view is hidden and any running animation
                // is stopped.
                findViewById<LottieAnimationView>(R.id.islandPetLottie).apply {
                    visibility = View.GONE
                    cancelAnimation()
                }
            }else {
                findViewById<LottieAnimationView>(R.id.islandPetLottie).apply {
                    visibility = View.VISIBLE
                    // The image folder is set only when the pet names one, and before setAnimation
                    // so the animation can find its images.
                    if (currentPet.pet.lottieImageAssets.isNotEmpty()) {
                        setImageAssetsFolder(currentPet.pet.lottieImageAssets)
                    }
                    setAnimation(currentPet.pet.lottieFileName) // 1. 设置动画
                    playAnimation()                               // 2. 播放动画
                }
            }
        })
    }

    /**
     * Writes the scale that onWidgetUnlock reads through getScale when building the saved bean.
     */
    fun setScale(value: Float) {
        scale = value
    }

    fun getScale(): Float = scale

    /**
     * 根据插件信息和VIP状态更新状态文本和VIP提示文本
     */
    private fun updateStatusTexts() {
        // statusText is chosen by page title; in the first branch it depends on whether the
        // selected widget code differs from the page category.
        val currentPet = pet.getSelectedPet()
        val resolvedCode = currentPet?.widgetInfoBean?.widgetCode ?: ""
        statusText = when (getPageTitle()) {
            KeyedTextHelper.resolveText("") -> if (resolvedCode != getCategory()) {
                KeyedTextHelper.resolveText("") + getCategory()
            } else {
                KeyedTextHelper.resolveText("") + getSubtitle()
            }
            KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
            KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
            KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
            else -> ""
        }
        // Stored only after statusText, so the code and the texts change together for later
        // tracking and dialogs.
        widgetCode = resolvedCode

        // 未取到 VIP 状态时按 2 处理
        val vipStatus = currentPet?.widgetInfoBean?.vipStatus ?: 2
        // A missing widget info counts as status 2, so with no pet selected this first text is
        // always used. Otherwise 0 depends on NewAppWidgetManager.isEnabled, 1 has its own text,
        // and any other value gives an empty tip.
        vipTip = if (AppStateManager.hasVipTypeTwo() || vipStatus == 2) {
            KeyedTextHelper.resolveText("")
        } else {
            when (vipStatus) {
                0 -> {
                    if (!NewAppWidgetManager.isEnabled()) {
                        KeyedTextHelper.resolveText("")
                    } else {
                        KeyedTextHelper.resolveText("")
                    }
                }
                1 -> KeyedTextHelper.resolveText("")
                else -> ""
            }
        }
    }

    /**
     * Without widget info the add button's icon is hidden; otherwise updateVipIcon sets it from
     * that info.
     */
    private fun bindWidget(widgetInfo: WidgetInfoBean?) {
        if (widgetInfo == null) {
            findViewById<AddWidgetButton>(R.id.abIsland).setIconVisible(View.GONE)
        } else {
            updateVipIcon(widgetInfo, findViewById<AddWidgetButton>(R.id.abIsland))
        }
    }

    /**
     * 显示设置成功弹窗
     */
    private fun showSettingSucceedDialog() {
        // When the dialog closes, a number from 0 to 99 is drawn and an ad is shown if it is below
        // the configured chance, which is 30 when no ad config exists. With 30, a draw of 29 shows
        // the ad and 30 does not, so the chance works as a percent.
        XPopup.Builder(this).asCustom(DesktopIslandSettingSuccessfulDialog(this, statusText, widgetCode, vipTip, closListeners = {

            val inner = AdManager.adConfig
            val adProb = inner?.closedInsetScreensProbability ?: 30
            val num = (Math.random() * 100).toInt()
            Tag.log(KeyedTextHelper.resolveText("") + num + KeyedTextHelper.resolveText("") + adProb)
            if (num < adProb) {
                AdSlot2.AdBuilder(AdTag.AD_22018)
                    .enableShowWhenLoaded()
                    .container(AdState2())
                    .build()
                    .show(this@DesktopIslandMainActivity)
            }
        })).show()
    }

    /**
     * Copies the stored switch states and bar values into the controls, then updates the close
     * button to match.
     */
    private fun syncSwitches() {

        findViewById<CheckBox>(R.id.islandWxSwitch).isChecked = DesktopIslandManager.isWxEnabled()
        findViewById<CheckBox>(R.id.islandMusicSwitch).isChecked = DesktopIslandManager.isMusicEnabled()
        findViewById<CheckBox>(R.id.islandChargeSwitch).isChecked =
            DesktopIslandManager.isChargeEnabled()

        findViewById<DragProgressBar>(R.id.islandSizeProgress).progress =
            DesktopIslandManager.getSize()
        findViewById<DragProgressBar>(R.id.islandMarginsProgress).progress =
            DesktopIslandManager.getIslandMargin()
        findViewById<DragProgressBar>(R.id.islandTopProgress).progress =
            DesktopIslandManager.getIslandTop()
        refreshCloseButton()
    }

    /**
     * A null intent is ignored. Otherwise the pet view is reset if it exists, the controls are
     * re-synced and the list is loaded again.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        if (::pet.isInitialized) {
            pet.reset()
        }
        syncSwitches()
        initData()
        
    }

    /**
     * Loading stays visible until onPetsLoaded or onLoadError hides it.
     */
    override fun initData() {
        super.initData()
        AppStateManager.showLoading(activity = this)
        presenter.fetchIslandPets()
    }
}
