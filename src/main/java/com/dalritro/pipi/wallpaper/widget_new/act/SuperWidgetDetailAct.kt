/*
 * Shows one widget's detail page and lets the user apply it, either by binding it to a widget id
 * passed in the launch intent or by asking the launcher to pin a new one, and optionally setting
 * its background as the desktop wallpaper. loadData asks WidgetPresenter for the widget, and
 * onWidgetLoaded stores the bean in widgetInfo, builds the preview view and may fetch location for
 * weather. The apply button passes that bean to WidgetActionHelper, which has this activity as its
 * listener for the callback overrides below. On the pin path, a 5-second timeout on the main
 * handler races a WidgetPinEvent from EventBus, and whichever runs first settles the button state.
 * EventBus registration and the pending timeout are both released in onDestroy.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.WidgetDetailLocationHelper
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.dialog.SuperWidgetGuideDialog
import com.lxj.xpopup.XPopup
import java.io.File
import kotlinx.android.synthetic.main.activity_super_widget_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppStateManager
import unnamed.DownloadListener
import unnamed.EventTracker
import unnamed.FilePaths
import com.bumptech.glide.Glide
import unnamed.SplashConfigManager
import unnamed.StringDecoder
import unnamed.WidgetActionCallback
import unnamed.WidgetActionHelper
import unnamed.WidgetAddedEvent
import unnamed.WidgetConfigEntity
import unnamed.WidgetPinEvent
import unnamed.WidgetPresenter
import unnamed.WidgetUtils
import unnamed.WidgetViewFactory

/**
 *  set widget
 */
class SuperWidgetDetailAct : BaseWidgetActivity(), WidgetActionCallback {
    /**
     * Set only when WidgetViewFactory returns a view, and stays null otherwise; requestLocation
     * pushes weather into it through a safe call.
     */
    private var widgetView: SuperWidgetDetailView? = null
    /**
     * Null until onWidgetLoaded; until then taps on apply are ignored and the event reports fall
     * back to empty codes.
     */
    private var widgetInfo: WidgetInfoBean? = null
    /**
     * Lazy, so the presenter is created and attached on the first loadData call.
     */
    private val widgetPresenter by lazy { WidgetPresenter().attach(this) }
    private val myWidgetPresenter by lazy {
        WidgetActionHelper().apply {
            setWidgetActionListener(this@SuperWidgetDetailAct)
        }
    }

    /**
     * Bound to the main looper so the timeout runnable runs on the UI thread and can touch abApply
     * and show a dialog.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    // Falls back to the guide dialog when the pin request gets no answer in time
    private val pinOverTimeRunnable by lazy {
        // The lazy holder keeps one Runnable instance, which is required because removeCallbacks
        // in onMessageEvent and onDestroy only cancels the exact object that was posted.
        Runnable {
            abApply.showButton()
            showGuideDialog()
        }
    }
    /**
     * Used only by requestLocation, so it is never created for widgets that don't show weather.
     */
    private val widgetDetailLocationHelper by lazy {
        WidgetDetailLocationHelper(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_super_widget_detail

    override fun initViews() {
        super.initViews()

        // Reports two tracking events when the page opens; the second varies only by whether
        // pinning is supported on this device.
        EventTracker.reportEvent(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                resolveVipLabel(),
                widgetType = getWidgetType(),
                widgetCode = getCategory()
            )
        )

        EventTracker.reportEvent(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                "",
                StringDecoder.decode(""),
                StringDecoder.decode(if (WidgetUtils.isPinWidgetSupported()) "" else "")
            )
        )

        // Close reports its event with the loaded widget code, or an empty one if nothing has
        // loaded yet, then finishes.
        ivClose.setOnClickListener {
            EventTracker.reportEvent(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = widgetInfo?.widgetCode ?: "",
                    contentName = StringDecoder.decode("")
                )
            )

            finish()
        }
        // Debounced at 800 ms, so a second tap within that window is dropped and only one apply
        // request is made.
        ClickUtils.applySingleDebouncing(abApply, 800L) {
            widgetInfo?.let { info ->
                EventTracker.reportEvent(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        resolveVipLabel(),
                        widgetType = getWidgetType(),
                        contentName = StringDecoder.decode(""),
                        widgetCode = info.widgetCode ?: ""
                    )
                )

                // Passes the loaded bean with code 2 to the helper.
                myWidgetPresenter.onWidgetClick(this, bean = info, code = 2)
            }
        }
    }

    override fun initEvent() {
        super.initEvent()
        // Must stay paired with the unregister in onDestroy so this activity keeps receiving
        // WidgetPinEvent while open.
        EventBus.getDefault().register(this)
    }

    override fun loadData() {
        super.loadData()
        // The spinner stays visible until either onWidgetLoaded or onError hides it.
        loadingView.visibility = View.VISIBLE
        widgetPresenter.loadWidget(getCategory())
    }

    override fun onWidgetLoaded(bean: WidgetInfoBean) {
        loadingView.visibility = View.GONE
        widgetInfo = bean
        Glide.with(this)
            .load(bean.widgetBackgroundUrl.orEmpty())
            .into(bg)

        // A null view skips both the container and the location request, but the VIP icon on the
        // apply button is still updated.
        val view = WidgetViewFactory.createDetailView(this, bean)
        widgetView = view
        if (view != null) {
            widgetContainer.addView(view)
            requestLocation()
        }

        updateVipIcon(bean, abApply)
    }

    override fun onWidgetSelected(widgetConfig: WidgetConfigEntity) {
        // Chooses between two paths by page title: binding to an existing widget id taken from the
        // intent, or requesting a new pin.
        if (getPageTitle() == StringDecoder.decode("")) {
            val widgetId = intent.getIntExtra(StringDecoder.decode(""), 0)
            // 0 is the default when the extra is missing, and in that case nothing is added and
            // the activity stays open.
            if (widgetId != 0) {
                NewAppWidgetManager.addWidget(this, widgetConfig, widgetId)
                ToastUtils.showShort(StringDecoder.decode(""))

                EventBus.getDefault().post(WidgetAddedEvent(widgetId))
                finish()
            }
        } else {
            EventTracker.reportEvent(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    eventStatus = StringDecoder.decode(""),
                    eventContent = StringDecoder.decode(""),
                    contentId = resolveVipLabel(),
                    widgetType = getWidgetType(),
                    widgetCode = widgetInfo?.widgetCode ?: ""
                )
            )

            // When pinning is supported, the button shows loading and a 5000 ms timeout starts; if
            // no WidgetPinEvent arrives within that time, the runnable restores the button and
            // falls back to the guide dialog.
            if (WidgetUtils.isPinWidgetSupported()) {
                abApply.showLoading()
                NewAppWidgetManager.requestPinAppWidget(this, widgetConfig)
                mainHandler.postDelayed(pinOverTimeRunnable, 5000L)
            } else {
                showGuideDialog()
            }
        }

        // Runs after either branch and records whether the wallpaper checkbox was ticked.
        EventTracker.reportEvent(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                if (cbWallpaper.isChecked) StringDecoder.decode("") else "",
                widgetType = getWidgetType(),
                widgetCode = widgetInfo?.widgetCode ?: ""
            )
        )

        // The background download is independent of whether the widget was added or pinned.
        if (cbWallpaper.isChecked) downloadBackground()
    }

    /**
     * The result code is ignored; a status report is sent only once widgetInfo has loaded.
     */
    override fun onAddWidget(result: Int) {
        widgetInfo?.let { info ->
            myWidgetPresenter.reportWidgetStatus(info.toMyAppWidgetPo())
        }
    }

    /**
     * The error code is ignored, and every failure gets the same toast.
     */
    override fun onError(code: Int) {
        loadingView.visibility = View.GONE
        ToastUtils.showShort(StringDecoder.decode(""))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending timeout so it cannot show the guide dialog after the activity is
        // destroyed.
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so it can cancel the timeout, reset the button and finish
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetPinEvent) {
        EventTracker.reportEvent(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                widgetType = getWidgetType(),
                widgetCode = widgetInfo?.widgetCode ?: ""
            )
        )
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        abApply.showButton()
        ToastUtils.showShort(StringDecoder.decode(""))
        finish()
    }

    /**
     * Each launcher builds an explicit intent with a different set of extras: category and index,
     * code and category, or just the widget code. Every launcher also adds one further fixed
     * extra.
     */
    companion object Launcher {
        fun launchWithIndex(ctx: Context, index: Int, category: String) {
            ctx.startActivity(Intent(ctx, SuperWidgetDetailAct::class.java).apply {
                putExtra(StringDecoder.decode(""), category)
                putExtra(StringDecoder.decode(""), index)
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            })
        }

        fun launchWithCodes(ctx: Context, category: String, widgetCode: String) {
            ctx.startActivity(Intent(ctx, SuperWidgetDetailAct::class.java).apply {
                putExtra(StringDecoder.decode(""), widgetCode)
                putExtra(StringDecoder.decode(""), category)
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            })
        }

        fun launchWithCode(ctx: Context, widgetCode: String) {
            ctx.startActivity(Intent(ctx, SuperWidgetDetailAct::class.java).apply {
                putExtra(StringDecoder.decode(""), widgetCode)
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            })
        }

        fun launchWithSource(ctx: Context, widgetCode: String) {
            ctx.startActivity(Intent(ctx, SuperWidgetDetailAct::class.java).apply {
                putExtra(StringDecoder.decode(""), widgetCode)
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            })
        }
    }

    private fun resolveVipLabel(): String {
        // Returns an empty label until the widget has loaded.
        val info = widgetInfo ?: return ""
        val vipStatus = info.vipStatus
        // The prompt check or vipStatus 2 takes precedence. Otherwise status 0 depends on
        // NewAppWidgetManager.isEnabled and status 1 has its own label. For example, vipStatus 3
        // with no prompt falls to the else branch and gives an empty label.
        return if (AppStateManager.shouldShowPrompt() || vipStatus == 2) {
            StringDecoder.decode("")
        } else when (vipStatus) {
            0 -> if (!NewAppWidgetManager.isEnabled()) StringDecoder.decode("") else StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            else -> ""
        }
    }

    private fun downloadBackground() {
        val wallpaper = widgetInfo ?: return

        // The cache file is named from the widget code, and an empty code is used when it is null.
        val filePath = FilePaths.getCachePath(this, wallpaper.widgetCode ?: "")
        DownloadHelper.download(wallpaper.widgetBackgroundUrl, filePath, object : DownloadListener<String> {
            override fun onSuccess(data: String) {
                AppStateManager.removeProgressBar(this@SuperWidgetDetailAct)
                // Checks that the reported path actually exists before trying to set it, and gives
                // a separate toast when it doesn't.
                if (File(data).exists()) {
                    val po = WallPaperBean().apply {
                        localPathBean = LocalPathBean(data)
                    }
                    // The toast shown depends on whether setting the desktop wallpaper succeeded.
                    if (WallPaperModuleHelper.setDesktopWallpaper(
                            this@SuperWidgetDetailAct, po.localPathBean?.path ?: "")) {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    } else {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                } else ToastUtils.showShort(StringDecoder.decode(""))
            }

            // Progress updates are ignored.
            override fun onProgress(downloaded: Int, total: Int) {}
            override fun onFailure() {
                // Removes the progress bar on both success and failure, so it never outlives the
                // download callback.
                AppStateManager.removeProgressBar(this@SuperWidgetDetailAct)
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        })
    }

    /**
     * Reached either from the pin timeout or directly when pinning is unsupported, and reports its
     * own event before the XPopup is shown.
     */
    private fun showGuideDialog() {
        val widgetCode = widgetInfo?.widgetCode ?: ""
        EventTracker.reportEvent(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                widgetType = getWidgetType(),
                widgetCode = widgetCode
            )
        )
        XPopup.Builder(this)
            .asCustom(SuperWidgetGuideDialog(this, getWidgetType(), widgetCode))
            .show()
    }

    private fun requestLocation() {
        // Only the two weather widget types need a location, so every other code returns here.
        if (widgetInfo?.widgetCode != WidgetType.Super_Smart_Purple_46.code &&
            widgetInfo?.widgetCode != WidgetType.Super_Simple_MoonNight_46.code) return
        // Skips the request entirely once SplashConfigManager reports it is initialized.
        if (SplashConfigManager.isInitialized()) return
        // On success the location is handed to the preview view for weather, and the second
        // callback does nothing.
        widgetDetailLocationHelper.requestLocation({ loc ->
            widgetView?.loadWeather(loc)
        }, { index ->
        })
    }

    fun getWidgetType(): String {
        // Maps the page title to a widget type label. The fourth case appends the subtitle, and an
        // unmatched title yields an empty string.
        return when (getPageTitle()) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("") + getSubtitle()
            else -> ""
        }
    }
}
