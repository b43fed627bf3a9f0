/*
 * A custom RelativeLayout that walks the user through setting up a text-based app lock: pick apps,
 * type cell texts, draw a line twice, confirm a password-protection dialog, then hand everything
 * to TextLockManager. Construction inflates the layout and posts initViews, which resets state,
 * wires the app list and registers every listener. The host should call setActivity (and usually
 * setWallPaper and setPassword) before the set button is tapped, because the support dialog and ad
 * steps do nothing without an activity. Three flags (adLoaded, drawLineMode, secondDrawDone) carry
 * progress between taps, and resetLockState clears them at start-up and again after the lock is
 * saved.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.adapter.AppIconAdapter
import com.dalritro.pipi.wallpaper.lock.dialog.PwdProtectDialog
import com.dalritro.pipi.wallpaper.lock.dialog.TextLockSelectAppDialog
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import com.lxj.xpopup.XPopup
import org.greenrobot.eventbus.EventBus
import unnamed.AccessibilityHelper
import unnamed.AdCallback
import unnamed.AppStateManager
import unnamed.AdListener2
import unnamed.AdSlot2
import unnamed.EventTracker
import unnamed.RefreshEvent2
import unnamed.StringDecoder

/**
 * Holds per-setup progress in plain fields, so a new instance or a resetLockState call starts the
 * flow over from text input.
 */
class LockView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    /**
     * Created on first use, which is setupAppList during initViews, so refreshAppIcons can always
     * reach the same instance.
     */
    private val appIconAdapter: AppIconAdapter by lazy { AppIconAdapter() }

    // 密保弹窗回调后置为 true
    private var secondDrawDone = false
    /**
     * Set only in onAdLoaded; while true, later set taps skip the support dialog and the ad until
     * resetLockState clears it.
     */
    private var adLoaded = false
    private var activity: Activity? = null
    private var wallPaper: WallPaperBean? = null
    private var password: String? = null
    /**
     * Becomes true once the second drawing succeeds; it sends proceed to handleLockAction instead
     * of switching into drawing mode again.
     */
    private var drawLineMode: Boolean = false


    init {
        // A clickable view consumes the taps it receives, so touches on empty areas of the lock
        // panel do not fall through to views behind it.
        isClickable = true
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_view, this);
        // Deferred to a later main-thread pass, so setActivity, setPassword or setWallPaper calls
        // made right after construction have already run when the listeners are wired.
        post {
            this.initViews()
        }
    }

    /**
     * The action runs only from the dialog's callback; if the dialog closes without calling it,
     * secondDrawDone stays false and the lock is not saved.
     */
    private fun showSetPwdProtectDialog(action: () -> Unit) {
        XPopup.Builder(context).asCustom(PwdProtectDialog(context, {
            action.invoke()
        })).show()
    }

    private fun showSelectAppDialog() {
        XPopup.Builder(context).asCustom(
            TextLockSelectAppDialog(
                context,
                PageTag.DYNAMIC_DETAIL
            ) {
                // The chosen apps are stored before RefreshEvent2 is posted, so any subscriber
                // that reads TextLockManager on that event sees the new list.
                TextLockManager.setSelectedApps(it)
                EventBus.getDefault().post(RefreshEvent2())
            }).show()
    }

    private fun setTextLock() {
        // The completion callback puts the view back into text-input mode with cleared flags,
        // ready for another setup.
        TextLockManager.setTextLock(activity, wallPaper) {
            resetLockState()
        }
    }

    private fun signInHook() {}

    private fun showEventPage(action: () -> Unit) {
        // When no activity has been set, nothing happens and the action is never invoked, so the
        // set tap has no effect.
        this.activity?.let {
            WallPaperModuleHelper.showSupportAuthorDialog(
                it,
                EventHelper().apply {
                    this.bean = wallPaper
                    actionType = 11
                    this.fromPage = StringDecoder.decode("")
                },
                object : AdCallback {
                    // The chained step (ad load, then proceed) runs only after the dialog reports
                    // completion.
                    override fun onComplete() {
                        action.invoke()
                    }
                })
        }
    }

    private fun loadAdThen(action: () -> Unit) {
        this.activity?.let { ac ->
            AppStateManager.showProgressBar(StringDecoder.decode(""), 1)
            AdSlot2.AdBuilder(AdTag.AD_44024)
                .enableShowWhenLoaded()
                .listener(object : AdListener2() {
                    override fun onAdLoaded(k: AdSlot2) {
                        EventTracker.report(
                            StringDecoder.decode(""),
                            EventTracker.buildEvent(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )

                        // Set before the action so that a later tap sees the ad as already handled
                        // and goes straight to proceed.
                        adLoaded = true
                        action.invoke()
                    }

                    override fun onAdClosed(k: AdSlot2) {
                        AppStateManager.removeProgressBar()
                    }

                    override fun onAdShow(k: AdSlot2) {
                        super.onAdShow(k)

                        EventTracker.report(
                            StringDecoder.decode(""),
                            EventTracker.buildEvent(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                action = StringDecoder.decode(""),
                                label = StringDecoder.decode(""),
                                contentId = StringDecoder.decode("")
                            )
                        )

                    }

                    override fun onAdFailed(k: AdSlot2) {

                        AppStateManager.removeProgressBar()
                        // A failed ad still lets the flow continue; adLoaded stays false, so the
                        // next set tap goes through the dialog and ad again.
                        action.invoke()
                    }
                })
                .build().show(ac)
        }
    }


    /**
     * Example: with the prompt not yet shown, drawLineMode false and the locker in INPUT_TEXT, a
     * tap shows the one-time animation and switches to DRAW_LINE; after the second drawing sets
     * drawLineMode, a tap goes to handleLockAction. If the locker is already in DRAW_LINE or CLOSE
     * while drawLineMode is false, only a log line is printed. When isPromptShown is true, the
     * lock is saved directly.
     */
    private fun proceed() {
        if (TextLockManager.isPromptShown()) {
            this.setTextLock()
        } else {
            if (!drawLineMode) {
                if (findViewById<TextLockerView>(R.id.textLockView).curMode ==
                    LockViewMode.INPUT_TEXT
                ) {
                    this.showLottieIfNeeded()
                    this.showDrawLineHint()
                } else {
                    println(StringDecoder.decode(""))
                }
            } else {
                this.handleLockAction()
            }
        }
    }

    private fun initEvent() {
        setOnClickListener {
            Tag.log(StringDecoder.decode(""))
        }
        // Tapping the guide animation hides it; it is shown again only through showLottieIfNeeded.
        findViewById<LottieAnimationView>(R.id.lav).setOnClickListener {
            it.visibility = View.GONE
        }

        findViewById<ImageView>(R.id.imgTextLockGuide).setOnClickListener {
            EventTracker.report(StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = wallPaper?.id.toString()
                )
            )
            AccessibilityHelper.showAccessibilityGuide(context)
        }
        findViewById<ImageView>(R.id.imgTextLockSet).setOnClickListener {
            EventTracker.report(StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = wallPaper?.id.toString(),
                    pageKey = TextLockManager.mapPageTagInfo(password)
                )
            )


            TextLockParameterActivity.start(context)
        }
        findViewById<TextView>(R.id.tvSet).setOnClickListener {
            EventTracker.report(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = wallPaper?.id.toString(),
                    pageKey = TextLockManager.mapPageTagInfo(password)
                )
            )


            // At least one selected app is required; a null or empty list only shows a toast.
            if (TextLockManager.getSelectedApps() != null && TextLockManager.getSelectedApps()?.size != 0) {

                // True only when the host is a DetailActivity whose extraIds contain 1; any other
                // activity, or none, gives false.
                val isLog = (activity as? DetailActivity)?.extraIds?.contains(1) ?: false
                // Any one of these three conditions skips both the support dialog and the ad.
                if (AppStateManager.shouldShowPrompt() || !AdManager.canShowAd() ||  isLog) {
                    this.proceed()
                } else {
                    if (adLoaded) {
                        this.proceed()
                    } else {
                        // Order matters: support dialog first, then the ad, then proceed, each
                        // step starting only from the previous one's callback.
                        this.showEventPage {
                            this.loadAdThen {
                                this.proceed()
                            }
                        }
                    }
                }

            } else {
                ToastUtils.showShort(StringDecoder.decode(""))

            }
        }
        findViewById<TextLockerView>(R.id.textLockView).setLockViewStateChangeListener { state ->
            when (state) {
                // Switching to CLOSE and setting drawLineMode before handleLockAction means the
                // user does not need to tap set again, and set is re-enabled because
                // showDrawLineHint disabled it.
                LockViewState.FINISH_DRAW_LINE_FOR_SECOND -> {
                    EventTracker.report(
                        StringDecoder.decode(""),
                        EventTracker.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            contentId = wallPaper?.id.toString()
                        )
                    )

                    findViewById<TextView>(R.id.tvHintInfo).text =
                        StringDecoder.decode("")
                    drawLineMode = true
                    findViewById<TextLockerView>(R.id.textLockView).setMode(LockViewMode.CLOSE)


                    this.refreshSetButton()
                    this.handleLockAction()
                }
                // Only the hint changes; the locker stays in drawing mode so the confirming second
                // drawing can follow.
                LockViewState.FINISH_DRAW_LINE_FOR_FIRST -> {
                    EventTracker.report(
                        StringDecoder.decode(""),
                        EventTracker.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            contentId = wallPaper?.id.toString()
                        )
                    )

                    findViewById<TextView>(R.id.tvHintInfo).text =
                        StringDecoder.decode("")
                }
                // The mode is left as is, so the user can redraw the second line without starting
                // over.
                LockViewState.ERROR_DRAW_LINE_FOR_SECOND -> {
                    EventTracker.report(
                        StringDecoder.decode(""),
                        EventTracker.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            contentId = wallPaper?.id.toString()
                        )
                    )

                    findViewById<TextView>(R.id.tvHintInfo).text =
                        StringDecoder.decode("")

                }
                LockViewState.CELL_TEXT_CHANGE -> {
                    EventBus.getDefault().post(RefreshEvent2())
                }
                LockViewState.CLICK_TEXT_CELL -> {
                    EventTracker.report(
                        StringDecoder.decode(""),
                        EventTracker.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            contentId = wallPaper?.id.toString(),
                            pageKey = TextLockManager.mapPageTagInfo(password)
                        )
                    )
                }
                else -> {}
            }
        }
        findViewById<TextView>(R.id.tvAddApp).setOnClickListener {
            EventTracker.report(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = wallPaper?.id.toString(),
                    pageKey = TextLockManager.mapPageTagInfo(password)
                )
            )
            showSelectAppDialog()
        }
        // The flag is saved on every change; later refreshAll calls that change isChecked also
        // trigger this listener.
        findViewById<CheckBox>(R.id.cbTextLockVoice).setOnCheckedChangeListener { _, isChecked ->
            EventTracker.report(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = wallPaper?.id.toString(),
                    pageKey = TextLockManager.mapPageTagInfo(password)
                )
            )

            if (isChecked) {
                TextLockManager.setLockFlag()
            } else {
                TextLockManager.clearLockFlag()
            }
        }
        findViewById<CheckBox>(R.id.cbTextLockHome).setOnCheckedChangeListener { buttonView, isChecked ->

        }

    }

    /**
     * Runs once: after dismissPrompt, isPromptDismissed reports true and the animation is not
     * shown again by this method.
     */
    private fun showLottieIfNeeded() {
        if (TextLockManager.isPromptDismissed().not()) {
            findViewById<LottieAnimationView>(R.id.lav).visibility = View.VISIBLE
            TextLockManager.dismissPrompt()
        }
    }

    private fun handleLockAction() {
        // The first pass needs the password-protection dialog; after its callback sets
        // secondDrawDone, further calls save straight away until resetLockState.
        if (!secondDrawDone) {
            showSetPwdProtectDialog {
                secondDrawDone = true
                this.setTextLock()
            }
        } else {
            this.setTextLock()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // On ACTION_DOWN in DRAW_LINE or CLOSE mode, the parent is told not to intercept, so a
        // scrolling container cannot take over the drag while a line is drawn; in INPUT_TEXT mode
        // the parent may still intercept.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            if (findViewById<TextLockerView>(R.id.textLockView).curMode == LockViewMode.DRAW_LINE
                ||
                findViewById<TextLockerView>(R.id.textLockView).curMode == LockViewMode.CLOSE
            ) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun initViews() {
        // resetLockState runs before initEvent, so the first checkbox update happens before the
        // voice listener exists and records no event.
        this.resetLockState()
        this.signInHook()
        this.setupAppList()
        this.initEvent()

    }

    /**
     * Returns this so the host can chain setWallPaper, setPassword and setActivity.
     */
    fun setWallPaper(wallPaper: WallPaperBean?): LockView {
        this.wallPaper = wallPaper
        return this
    }

    /**
     * Greys out and disables the set button for the drawing phase; refreshSetButton re-enables it
     * once the second drawing finishes.
     */
    fun showDrawLineHint() {
        findViewById<TextView>(R.id.tvHintInfo).text =
            StringDecoder.decode("")
        findViewById<TextLockerView>(R.id.textLockView).setMode(LockViewMode.DRAW_LINE)
        findViewById<TextView>(R.id.tvSet).apply {
            setBackgroundResource(R.drawable.bg_c4c4c4_c24)
            isClickable = false
        }
    }

    /**
     * Called from initViews and after setTextLock completes; it clears all three progress flags,
     * returns the locker to INPUT_TEXT, re-enables set and reloads icons, checkbox and cell texts.
     */
    fun resetLockState() {
        adLoaded = false
        drawLineMode = false

        secondDrawDone = false
        findViewById<TextView>(R.id.tvHintInfo).text =
            StringDecoder.decode("")
        findViewById<TextLockerView>(R.id.textLockView).setMode(LockViewMode.INPUT_TEXT)

        this.refreshSetButton()

        this.refreshAll()
    }

    fun setPassword(password: String?): LockView {
        this.password = password
        return this

    }

    fun setActivity(activity: Activity?): LockView {
        this.activity = activity
        return this

    }

    /**
     * Reads everything from TextLockManager again, so it shows whatever was stored last, including
     * changes made elsewhere.
     */
    fun refreshAll() {
        this.refreshAppIcons()
        findViewById<CheckBox>(R.id.cbTextLockVoice).isChecked = TextLockManager.isLockFlagSet()
        findViewById<TextLockerView>(R.id.textLockView).loadCellTexts()
    }

    private fun refreshSetButton() {
        findViewById<TextView>(R.id.tvSet).apply {
            setBackgroundResource(R.drawable.bg_common_button_c24)
            isClickable = true
        }

    }

    private fun setupAppList() {
        // A horizontal strip holds the icons of the chosen apps.
        findViewById<RecyclerView>(R.id.rcvListApp).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rcvListApp).adapter = appIconAdapter
    }

    private fun refreshAppIcons() {
        // A null list leaves the adapter and the tv1 visibility as they were.
        TextLockManager.getSelectedApps()?.let { list ->
            if (list.size > 3) {
                appIconAdapter.setList(ArrayList(list.slice(0 until 3)))
                findViewById<TextView>(R.id.tv1).visibility = View.VISIBLE
            } else {
                appIconAdapter.setList(list)
                findViewById<TextView>(R.id.tv1).visibility = View.INVISIBLE
            }
        }
    }
}
