/*
 * Shows a horizontally paged gallery of editable widget views, lets the user configure the
 * selected one and then save it to their widget list or ask the launcher to pin it to the home
 * screen. Intent extras read by readIntentExtras choose the flow: the add flow loads one widget by
 * id, the edit flow fetches a list by widget code, and both go through WidgetActionHelper, whose
 * results come back through the WidgetResultCallback methods that fill widgetList and the
 * adapters. Each settled scroll updates currentPosition, the config panel, the title and tips, the
 * static currentHolder and analytics. A pin request starts a five-second timeout that a
 * WidgetPinEvent cancels, and onDestroy clears the timeout, the holder and the EventBus
 * registration.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.custom.GalleryLayoutManager
import com.dalritro.pipi.wallpaper.base.dialog.CustomDialog
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.adapter.IndexAdapter
import com.dalritro.pipi.wallpaper.widget_new.adapter.WidgetDetailListAdapter
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetDetailConfigLayout
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartBarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartGridProvider

import com.lxj.xpopup.XPopup
import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AccessibilityHelper
import unnamed.AppStateManager
import unnamed.BaseWidgetView
import unnamed.Callback3
import unnamed.DesktopAudioWidgetManager
import unnamed.SpecialEffectEvent
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.SaveWidgetEvent
import unnamed.TypeNameProvider
import unnamed.WidgetActionHelper
import unnamed.WidgetConfigEntity
import unnamed.WidgetPinEvent
import unnamed.WidgetResultCallback
import unnamed.WidgetUtils
import unnamed.WidgetViewFactory

/**
 * Implements WidgetResultCallback so the presenter can report load and save results back to this
 * activity.
 */
class WidgetDetailAct : BaseActivity(), WidgetResultCallback {

    /**
     * Snapshot of the selected widget's code and unlock way, kept in the static companion so
     * analytics and save events can read it. The activity is held weakly so the static field does
     * not keep a destroyed activity from being collected.
     */
    data class ActContentHolder(
        var currentWidgetCode: String = "",
        var unlockWay: String = "",
        var weakAct: WeakReference<WidgetDetailAct>? = null
    )

    private val listAdapter: WidgetDetailListAdapter by lazy { WidgetDetailListAdapter() }

    /**
     * The first access to presenter registers this activity as its result listener, so every
     * presenter call reports back here.
     */
    private val presenter: WidgetActionHelper by lazy {
        WidgetActionHelper().also { it.setWidgetResultListener(this) }
    }

    /**
     * Positions must match listAdapter.data, because the scroll listener reads the adapter by
     * position while every other method reads widgetList[currentPosition].
     */
    var widgetList: ArrayList<BaseWidgetView> = arrayListOf()
    private var indexAdapter: IndexAdapter? = null

    /**
     * The intent fields below are filled by readIntentExtras, with -1 or an empty string meaning
     * the extra was absent.
     */
    private var source: String = ""
    private var widgetCode: String = ""
    private var widgetId: Int = -1
    private var appWidgetId: Int = -1
    private var pinFlag: Boolean = false
    private var extraTitle: String = ""
    private var extraCode: String = ""
    /**
     * Stays -1 until the first idle scroll settles on an item, and every reader checks
     * widgetList.indices first.
     */
    private var currentPosition: Int = -1

    /**
     * Handler on the main looper, used only to post and cancel the pin timeout.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    // Runs when no pin result arrives in time after requesting a desktop widget
    private val pinOverTimeRunnable: Runnable by lazy {
        Runnable {
            // Restores the desktop button that onResult switched to its loading state.
            findViewById<AddWidgetButton>(R.id.abAddToDesktop).showButton()
            if (source == KeyedTextHelper.keyedTextOrEmpty("")) {
                postSaveEvent()
            }
            finish()
        }
    }

    /**
     * Holds the keys for intent extras and the static holder. Each launch helper sets a keyed flag
     * extra and then its own target extras.
     */
    companion object ActivityStateHolder {
        @JvmField
        val SOURCE_EDIT = KeyedTextHelper.keyedTextOrEmpty("")
        @JvmField
        val SOURCE_ADD = KeyedTextHelper.keyedTextOrEmpty("")
        @JvmField
        val EXTRA_SOURCE = KeyedTextHelper.keyedTextOrEmpty("")

        /**
         * Static and shared: replaced on each selection, cleared in onDestroy and null before the
         * first selection, which is why most readers use orEmpty().
         */
        var currentHolder: ActContentHolder? = null

        /**
         * Passes widgetId as a String extra under its key.
         */
        fun launch(context: Context, source: String, widgetId: String) {
            val intent = Intent(context, WidgetDetailAct::class.java)
            intent.putExtra(KeyedTextHelper.keyedTextOrEmpty(""), KeyedTextHelper.keyedTextOrEmpty(""))
            intent.putExtra(KeyedTextHelper.keyedTextOrEmpty(""), source)
            intent.putExtra(KeyedTextHelper.keyedTextOrEmpty(""), widgetId)
            context.startActivity(intent)
        }

        fun launchForConfig(context: Context, widgetConfig: WidgetConfigEntity) {
            val intent = Intent(context, WidgetDetailAct::class.java)
            intent.putExtra(KeyedTextHelper.keyedTextOrEmpty(""), KeyedTextHelper.keyedTextOrEmpty(""))
            intent.putExtra(KeyedTextHelper.keyedTextOrEmpty(""), widgetConfig.rowId)
            context.startActivity(intent)
        }

        /**
         * Returns the intent instead of starting it. FLAG_ACTIVITY_NEW_TASK lets a caller that is
         * not an activity start it.
         */
        fun createIntent(context: Context, widgetId: Int, widgetConfig: WidgetConfigEntity): Intent {
            val intent = Intent(context, WidgetDetailAct::class.java)
            intent.putExtra(KeyedTextHelper.keyedTextOrEmpty(""), KeyedTextHelper.keyedTextOrEmpty(""))
            intent.putExtra(KeyedTextHelper.keyedTextOrEmpty(""), widgetConfig.rowId)
            intent.putExtra(KeyedTextHelper.keyedTextOrEmpty(""), widgetId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        /**
         * Stores the bean's widget code, or an empty string when it is null, together with the
         * string appWidgetId.
         */
        fun launchFromWidget(context: Context, appWidgetId: String, source: WidgetInfoBean) {
            val intent = Intent(context, WidgetDetailAct::class.java)
            intent.putExtra(KeyedTextHelper.keyedTextOrEmpty(""), KeyedTextHelper.keyedTextOrEmpty(""))
            intent.putExtra(KeyedTextHelper.keyedTextOrEmpty(""), source.widgetCode.orEmpty())
            intent.putExtra(KeyedTextHelper.keyedTextOrEmpty(""), appWidgetId)
            context.startActivity(intent)
        }

        /**
         * Stores the given flag and a boolean extra set to true.
         */
        fun launchWithFlag(context: Context, flag: String) {
            val intent = Intent(context, WidgetDetailAct::class.java)
            intent.putExtra(KeyedTextHelper.keyedTextOrEmpty(""), KeyedTextHelper.keyedTextOrEmpty(""))
            intent.putExtra(KeyedTextHelper.keyedTextOrEmpty(""), flag)
            intent.putExtra(KeyedTextHelper.keyedTextOrEmpty(""), true)
            context.startActivity(intent)
        }
    }

    /**
     * Sends one tracking event for the current item and one for each neighbour that exists, with
     * the entrance label resolved for that neighbour's code. Nothing is sent while currentHolder
     * is null. For example, with three widgets, position 0 reports the current and next items, and
     * position 2 reports the current and previous items.
     */
    private fun trackNeighbors() {
        val ctx = currentHolder ?: return
        val tracker = EventTracker
        tracker.track(
            eventId = KeyedTextHelper.keyedTextOrEmpty(""),
            eventParams = tracker.buildPayload(
                KeyedTextHelper.keyedTextOrEmpty(""),
                KeyedTextHelper.keyedTextOrEmpty(""),
                KeyedTextHelper.keyedTextOrEmpty(""),
                KeyedTextHelper.keyedTextOrEmpty(""),
                unlockWay = ctx.unlockWay,
                entrance = resolveTitle(),
                widgetCode = ctx.currentWidgetCode
            )
        )

        // The previous neighbour exists only past the first index.
        if (currentPosition > 0) {
            val prev = widgetList[currentPosition - 1]
            tracker.track(
                eventId = KeyedTextHelper.keyedTextOrEmpty(""),
                eventParams = tracker.buildPayload(
                    KeyedTextHelper.keyedTextOrEmpty(""),
                    KeyedTextHelper.keyedTextOrEmpty(""),
                    KeyedTextHelper.keyedTextOrEmpty(""),
                    KeyedTextHelper.keyedTextOrEmpty(""),
                    ctx.unlockWay,
                    entrance = resolveTitle(prev.entity.code),
                    widgetCode = prev.entity.code
                )
            )
        }
        // The next neighbour exists only before the last index.
        if (currentPosition < widgetList.size - 1) {
            val next = widgetList[currentPosition + 1]
            tracker.track(
                eventId = KeyedTextHelper.keyedTextOrEmpty(""),
                eventParams = tracker.buildPayload(
                    KeyedTextHelper.keyedTextOrEmpty(""),
                    KeyedTextHelper.keyedTextOrEmpty(""),
                    KeyedTextHelper.keyedTextOrEmpty(""),
                    KeyedTextHelper.keyedTextOrEmpty(""),
                    ctx.unlockWay,
                    entrance = resolveTitle(next.entity.code),
                    widgetCode = next.entity.code
                )
            )
        }
    }

    /**
     * The scroll listener later casts this layout manager to LinearLayoutManager, so that cast
     * depends on the type chosen here. PagerSnapHelper makes each fling settle on a single page.
     */
    override fun initView() {
        super.initView()
        findViewById<RecyclerView>(R.id.rcvList).layoutManager =
            GalleryLayoutManager(this, RecyclerView.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(findViewById(R.id.rcvList))
        findViewById<RecyclerView>(R.id.rcvList).adapter = listAdapter
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageView>(R.id.close).setOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.tvGuide).setOnClickListener {
            AccessibilityHelper.openGuide(this)
        }

        // The 800 ms debounce turns rapid taps into one action. The tap does nothing while no item
        // is selected, and code 0 marks the save-to-list path.
        ClickUtils.applySingleDebouncing(findViewById<AddWidgetButton>(R.id.abSaveToMyWidget), 800) {
            if (currentPosition in widgetList.indices) {
                val current = widgetList[currentPosition]
                val ctx = currentHolder
                EventTracker.track(
                    eventId = KeyedTextHelper.keyedTextOrEmpty(""),
                    eventParams = EventTracker.buildPayload(
                        KeyedTextHelper.keyedTextOrEmpty(""),
                        KeyedTextHelper.keyedTextOrEmpty(""),
                        KeyedTextHelper.keyedTextOrEmpty(""),
                        KeyedTextHelper.keyedTextOrEmpty(""),
                        unlockWay = ctx?.unlockWay.orEmpty(),
                        entrance = resolveTitle(),
                        widgetCode = current.entity.code
                    )
                )
                presenter.onWidgetClick(this, current.entity, code = 0)
            }
        }

        // Same guard and tracking as the save button, but code 1 marks the add-to-desktop path.
        ClickUtils.applySingleDebouncing(findViewById<AddWidgetButton>(R.id.abAddToDesktop), 800) {
            if (currentPosition in widgetList.indices) {
                val current = widgetList[currentPosition]
                val ctx = currentHolder
                EventTracker.track(
                    eventId = KeyedTextHelper.keyedTextOrEmpty(""),
                    eventParams = EventTracker.buildPayload(
                        KeyedTextHelper.keyedTextOrEmpty(""),
                        KeyedTextHelper.keyedTextOrEmpty(""),
                        KeyedTextHelper.keyedTextOrEmpty(""),
                        KeyedTextHelper.keyedTextOrEmpty(""),
                        unlockWay = ctx?.unlockWay.orEmpty(),
                        entrance = resolveTitle(),
                        widgetCode = current.entity.code
                    )
                )
                presenter.onWidgetClick(this, current.entity, code = 1)
            }
        }

        // Selection changes only when scrolling comes to rest, so intermediate positions during a
        // fling are never handled.
        findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val pos = (findViewById<RecyclerView>(R.id.rcvList).layoutManager as LinearLayoutManager)
                        .findFirstCompletelyVisibleItemPosition()
                    // -1 means no item is fully visible. Skipping the unchanged position avoids
                    // rebinding and sending duplicate tracking events.
                    if (pos == -1 || currentPosition == pos) return

                    indexAdapter?.updateSelection(pos)

                    // Read from the adapter, which holds the same objects as widgetList.
                    val selected = listAdapter.data[pos] as BaseWidgetView
                    bindConfig(selected)
                    findViewById<TextView>(R.id.tvTitle).text = selected.entity.name

                    // An empty tip hides the tips view, so no blank space is left.
                    val tips = selected.tipText()
                    if (tips.isEmpty()) {
                        findViewById<TextView>(R.id.tvTips).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tvTips).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvTips).text = tips
                    }

                    // currentPosition must be set before updateCurrentHolder and trackNeighbors,
                    // because both read it.
                    currentPosition = pos
                    updateCurrentHolder()
                    trackNeighbors()

                    updateAddButtons(selected.entity)
                }
            }
        })
    }

    /**
     * Extras must be read first, because handleIntentAction branches on the fields they set.
     */
    override fun initData() {
        super.initData()
        val intent = intent ?: return
        readIntentExtras(intent)
        handleIntentAction(intent)
    }

    override fun getLayoutId(): Int = R.layout.activity_widget_detail_new

    /**
     * The add flow loads one widget only when an id was given, and the edit flow fetches a list
     * only when a code was given. Any other source, or a missing value, loads nothing and leaves
     * the gallery empty.
     */
    private fun handleIntentAction(intent: Intent) {
        if (source == SOURCE_ADD) {
            if (widgetId != -1) loadWidget(widgetId)
        } else if (source == SOURCE_EDIT) {
            if (widgetCode.isNotEmpty()) requestWidgetDetail(widgetCode)
        }
    }

    /**
     * Carries the current entrance label and the selected widget code, or an empty code when no
     * holder exists.
     */
    private fun postSaveEvent() {
        EventBus.getDefault().post(SaveWidgetEvent(resolveTitle(), currentHolder?.currentWidgetCode.orEmpty()))
    }

    /**
     * Builds a fresh holder for the selected item instead of changing the old one. A prompt or
     * vipFeatures 2 takes priority, vipFeatures 0 depends on whether NewAppWidgetManager is
     * enabled, vipFeatures 1 has a fixed value, and any other value gives an empty unlock way.
     */
    private fun updateCurrentHolder() {
        if (currentPosition !in widgetList.indices) return
        val selected = widgetList[currentPosition]
        val holder = ActContentHolder()
        holder.weakAct = WeakReference(this)
        holder.unlockWay = when {
            AppStateManager.shouldShowPrompt() || selected.entity.vipFeatures == 2 -> KeyedTextHelper.keyedTextOrEmpty("")
            selected.entity.vipFeatures == 0 -> if (!NewAppWidgetManager.isEnabled()) KeyedTextHelper.keyedTextOrEmpty("") else KeyedTextHelper.keyedTextOrEmpty("")
            selected.entity.vipFeatures == 1 -> KeyedTextHelper.keyedTextOrEmpty("")
            else -> ""
        }
        holder.currentWidgetCode = selected.entity.code
        currentHolder = holder
    }

    /**
     * Gives an empty label while nothing is selected. In the edit flow the checks run in priority
     * order: a code other than the launching widgetCode, then extraCode, then pinFlag, then
     * extraTitle. For example, when launched with code A and scrolled to B, the first branch
     * appends A. Neighbour tracking passes the neighbour's code, so it takes that branch unless
     * the neighbour is A.
     */
    fun resolveTitle(widgetCodeToCheck: String = ""): String {
        if (currentPosition !in widgetList.indices) return ""
        val selected = widgetList[currentPosition]
        val code = if (widgetCodeToCheck.isEmpty()) selected.entity.code else widgetCodeToCheck
        return if (source == SOURCE_EDIT) {
            when {
                code != widgetCode -> KeyedTextHelper.keyedTextOrEmpty("") + widgetCode
                extraCode.isNotEmpty() -> KeyedTextHelper.keyedTextOrEmpty("") + extraCode
                pinFlag -> KeyedTextHelper.keyedTextOrEmpty("")
                else -> KeyedTextHelper.keyedTextOrEmpty("") + extraTitle
            }
        } else if (source == SOURCE_ADD) {
            // In the add flow, the label depends only on whether an appWidgetId was supplied.
            if (appWidgetId != -1) KeyedTextHelper.keyedTextOrEmpty("") else KeyedTextHelper.keyedTextOrEmpty("")
        } else {
            ""
        }
    }

    private fun bindConfig(selected: BaseWidgetView) {
        findViewById<WidgetDetailConfigLayout>(R.id.configContainer).bindProvider(selected)
    }

    private fun clearCurrentHolder() {
        currentHolder = null
    }

    /**
     * The parameter shadows the field, hence this.appWidgetId. The refresh runs only in the add
     * flow when both ids are known.
     */
    private fun refreshWidgetFor(appWidgetId: String) {
        if (source == SOURCE_ADD && this.appWidgetId != -1 && widgetId != -1) {
            NewAppWidgetManager.refreshWidget(this, appWidgetId, this.appWidgetId, widgetId)
        }
    }

    /**
     * The progress bar is removed in onWidgetLoaded, onWidgetListLoaded or onLoadFailed.
     */
    private fun loadWidget(id: Int) {
        AppStateManager.showProgressBar(context = this)
        presenter.loadWidgetById(id)
    }

    private fun requestWidgetDetail(code: String) {
        AppStateManager.showProgressBar(context = this)
        presenter.fetchWidgetDetail(code)
    }

    /**
     * Badge icons: a play icon when the manager is enabled, vipFeatures is 0 and no prompt is due;
     * a VIP icon for vipFeatures 1 when no upgrade prompt is due; otherwise both icons are hidden.
     */
    private fun updateAddButtons(entity: WidgetConfigEntity) {
        if (NewAppWidgetManager.isEnabled() && entity.vipFeatures == 0 && !AppStateManager.shouldShowPrompt()) {
            findViewById<AddWidgetButton>(R.id.abAddToDesktop).setIconVisible(View.VISIBLE)
            findViewById<AddWidgetButton>(R.id.abAddToDesktop).setIcon(R.mipmap.icon_play_widget_detail)
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setIconVisible(View.VISIBLE)
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setIcon(R.mipmap.icon_play_widget_detail)
        } else if (entity.vipFeatures == 1 && !AppStateManager.needsUpgradePrompt()) {
            findViewById<AddWidgetButton>(R.id.abAddToDesktop).setIconVisible(View.VISIBLE)
            findViewById<AddWidgetButton>(R.id.abAddToDesktop).setIcon(R.mipmap.icon_vip_widget_detail)
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setIconVisible(View.VISIBLE)
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setIcon(R.mipmap.icon_vip_widget_detail)
        } else {
            findViewById<AddWidgetButton>(R.id.abAddToDesktop).setIconVisible(View.GONE)
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setIconVisible(View.GONE)
        }
    }

    /**
     * Registration comes before the null-intent return, so the subscriber is always registered and
     * the matching unregister in onDestroy always has something to remove.
     */
    override fun initEvent() {
        super.initEvent()
        EventBus.getDefault().register(this)
        val intent = intent ?: return
        EventTracker.track(
            eventId = KeyedTextHelper.keyedTextOrEmpty(""),
            eventParams = EventTracker.buildPayload(
                KeyedTextHelper.keyedTextOrEmpty(""),
                KeyedTextHelper.keyedTextOrEmpty(""),
                "",
                KeyedTextHelper.keyedTextOrEmpty(""),
                KeyedTextHelper.keyedTextOrEmpty(if (WidgetUtils.isPinWidgetSupported()) "" else "")
            )
        )
    }

    /**
     * Removing the pending timeout keeps it from calling finish and touching views after
     * destruction. Clearing the static holder drops stale selection data.
     */
    override fun onDestroy() {
        super.onDestroy()
        clearCurrentHolder()
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        EventBus.getDefault().unregister(this)
    }

    /**
     * The pin result arrived, so the timeout is cancelled and the button restored. Only the edit
     * flow closes afterwards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetPinEvent) {
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        findViewById<AddWidgetButton>(R.id.abAddToDesktop).showButton()
        EventTracker.track(
            eventId = KeyedTextHelper.keyedTextOrEmpty(""),
            eventParams = EventTracker.buildPayload(
                KeyedTextHelper.keyedTextOrEmpty(""),
                KeyedTextHelper.keyedTextOrEmpty(""),
                KeyedTextHelper.keyedTextOrEmpty(""),
                KeyedTextHelper.keyedTextOrEmpty(""),
                entrance = resolveTitle(),
                widgetCode = currentHolder?.currentWidgetCode.orEmpty()
            )
        )
        if (source == SOURCE_EDIT) finish()
    }

    /**
     * Plays the effect named in the event inside the preview view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEffectPreview(event: SpecialEffectEvent) {
        DesktopAudioWidgetManager.showEffectInView(
            this,
            findViewById(R.id.effectsPreview),
            event.effectName
        )
    }

    /**
     * Unchanged config lets back behave normally. Otherwise the event is tracked and a confirm
     * dialog is shown.
     */
    override fun onBackPressed() {
        if (!findViewById<WidgetDetailConfigLayout>(R.id.configContainer).isChanged()) {
            super.onBackPressed()
            return
        }
        EventTracker.track(
            eventId = KeyedTextHelper.keyedTextOrEmpty(""),
            eventParams = EventTracker.buildPayload(
                KeyedTextHelper.keyedTextOrEmpty(""),
                KeyedTextHelper.keyedTextOrEmpty(""),
                KeyedTextHelper.keyedTextOrEmpty(""),
                KeyedTextHelper.keyedTextOrEmpty(""),
                entrance = resolveTitle(),
                widgetCode = currentHolder?.currentWidgetCode.orEmpty()
            )
        )
        val dialog = CustomDialog(
            this,
            KeyedTextHelper.keyedTextOrEmpty(""),
            "",
            KeyedTextHelper.keyedTextOrEmpty(""),
            KeyedTextHelper.keyedTextOrEmpty(""),
            object : Callback3<Int> {
                override fun call(result: Int) {
                    // Result 0 only tracks and keeps the screen open, result 1 tracks and
                    // finishes, and any other result is ignored.
                    when ((result as Number).toInt()) {
                        0 -> EventTracker.track(
                            eventId = KeyedTextHelper.keyedTextOrEmpty(""),
                            eventParams = EventTracker.buildPayload(
                                KeyedTextHelper.keyedTextOrEmpty(""),
                                KeyedTextHelper.keyedTextOrEmpty(""),
                                KeyedTextHelper.keyedTextOrEmpty(""),
                                KeyedTextHelper.keyedTextOrEmpty(""),
                                entrance = resolveTitle(),
                                widgetCode = currentHolder?.currentWidgetCode.orEmpty()
                            )
                        )

                        1 -> {
                            EventTracker.track(
                                eventId = KeyedTextHelper.keyedTextOrEmpty(""),
                                eventParams = EventTracker.buildPayload(
                                    KeyedTextHelper.keyedTextOrEmpty(""),
                                    KeyedTextHelper.keyedTextOrEmpty(""),
                                    KeyedTextHelper.keyedTextOrEmpty(""),
                                    KeyedTextHelper.keyedTextOrEmpty(""),
                                    entrance = resolveTitle(),
                                    widgetCode = currentHolder?.currentWidgetCode.orEmpty()
                                )
                            )
                            finish()
                        }
                    }
                }
            }
        )
        XPopup.Builder(this).asCustom(dialog).show()
    }

    /**
     * Clears the shown list before re-reading extras, so the previous widgets are not displayed
     * while the new ones load. widgetList itself is replaced only when a loader callback arrives.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) return
        listAdapter.replaceData(arrayListOf())
        readIntentExtras(intent)
        handleIntentAction(intent)
    }

    /**
     * Missing extras fall back to empty strings, -1 or false.
     */
    private fun readIntentExtras(intent: Intent) {
        source = intent.getStringExtra(EXTRA_SOURCE) ?: ""
        widgetCode = intent.getStringExtra(KeyedTextHelper.keyedTextOrEmpty("")) ?: ""
        widgetId = intent.getIntExtra(KeyedTextHelper.keyedTextOrEmpty(""), -1)
        appWidgetId = intent.getIntExtra(KeyedTextHelper.keyedTextOrEmpty(""), -1)
        extraTitle = intent.getStringExtra(KeyedTextHelper.keyedTextOrEmpty("")) ?: ""
        extraCode = intent.getStringExtra(KeyedTextHelper.keyedTextOrEmpty("")) ?: ""
        pinFlag = intent.getBooleanExtra(KeyedTextHelper.keyedTextOrEmpty(""), false)

        // Resetting the position lets the next idle scroll count as a new selection, even at the
        // same index as before.
        currentPosition = -1

        // The desktop button only shows outside the add flow when pinning is supported
        val hideAdd = source == SOURCE_ADD || !WidgetUtils.isPinWidgetSupported()
        // The save button's background follows the same flag.
        findViewById<AddWidgetButton>(R.id.abAddToDesktop).visibility =
            if (hideAdd) View.GONE else View.VISIBLE

        findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setBackgroundResource(
            if (hideAdd) R.drawable.bg_common_button_c24 else R.drawable.bg_black_c24
        )

        // The save button's label depends on whether this is the add flow.
        if (source == SOURCE_ADD) {
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setText(KeyedTextHelper.keyedTextOrEmpty(""))
        } else {
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setText(KeyedTextHelper.keyedTextOrEmpty(""))
        }
    }

    /**
     * Beans without a matching edit provider are skipped, so widgetList can be shorter than
     * widgets, and the index strip is sized to the kept list.
     */
    override fun onWidgetListLoaded(widgets: List<WidgetInfoBean>) {
        AppStateManager.removeProgressBar(this)
        widgetList.clear()
        for (item in widgets) {
            val entity = item.toMyAppWidgetPo()
            val realWidget = WidgetViewFactory.createEditProvider(entity)
            if (realWidget == null) continue
            realWidget.setScene(WidgetProviderScene.WIDGET_DETAIL)
            widgetList.add(realWidget)
        }
        listAdapter.replaceData(widgetList)
        indexAdapter = IndexAdapter.create(this, findViewById(R.id.rcvIndexList), widgetList.size)

        // Posted so the scroll runs after the adapter change has been laid out. It targets the
        // first widget whose code matches the launching widgetCode, or index 0. For example, with
        // codes X, Y and Z and widgetCode Y, it scrolls to 1, and with no match it scrolls to 0.
        findViewById<RecyclerView>(R.id.rcvList).post {
            var targetPos = -1
            for ((i, item) in widgetList.withIndex()) {
                if (item.entity.code == widgetCode) {
                    targetPos = i
                    break
                }
            }
            findViewById<RecyclerView>(R.id.rcvList).smoothScrollToPosition(if (targetPos >= 0) targetPos else 0)
        }
    }

    /**
     * Does nothing while no item is selected. Quick-start providers are refreshed before their
     * config is persisted.
     */
    override fun onResult(opType: Int) {
        if (currentPosition !in widgetList.indices) return
        val selected = widgetList[currentPosition]
        when (opType) {
            // opType 0 updates the existing widget in the add flow and adds a new one with code 0
            // in the edit flow. Both then submit the config panel.
            0 -> if (source == SOURCE_ADD) {
                (selected as? QuickStartBarEditProvider)?.refresh()
                (selected as? QuickStartGridProvider)?.refresh()
                val config = selected.widgetConfig()
                presenter.updateWidgetAndNotify(config)
                findViewById<WidgetDetailConfigLayout>(R.id.configContainer).submitConfig()
            } else if (source == SOURCE_EDIT) {
                (selected as? QuickStartBarEditProvider)?.refresh()
                (selected as? QuickStartGridProvider)?.refresh()
                val config = selected.widgetConfig()
                presenter.addWidgetAndPublish(config, 0)
                findViewById<WidgetDetailConfigLayout>(R.id.configContainer).submitConfig()
            }

            // opType 1 acts only in the edit flow. It adds the widget with code 1 and puts the
            // desktop button into loading, which the pin event or the timeout later reverses.
            1 -> if (source == SOURCE_EDIT) {
                val config = selected.widgetConfig()
                (selected as? QuickStartBarEditProvider)?.refresh()
                (selected as? QuickStartGridProvider)?.refresh()
                presenter.addWidgetAndPublish(config, 1)
                findViewById<AddWidgetButton>(R.id.abAddToDesktop).showLoading()
                findViewById<WidgetDetailConfigLayout>(R.id.configContainer).submitConfig()
            }
        }
    }

    /**
     * Code 0 is the saved-to-list result: it tracks, shows a toast, posts the save and category
     * events that apply to the flow, and finishes.
     */
    override fun onWidgetActionResult(config: WidgetConfigEntity, code: Int) {
        val ctx = currentHolder
        if (code == 0) {
            EventTracker.track(
                eventId = KeyedTextHelper.keyedTextOrEmpty(""),
                eventParams = EventTracker.buildPayload(
                    KeyedTextHelper.keyedTextOrEmpty(""),
                    KeyedTextHelper.keyedTextOrEmpty(""),
                    "",
                    KeyedTextHelper.keyedTextOrEmpty(""),
                    KeyedTextHelper.keyedTextOrEmpty(""),
                    ctx?.unlockWay.orEmpty(),
                    entrance = resolveTitle(),
                    widgetCode = config.code
                )
            )
            ToastUtils.showShort(KeyedTextHelper.keyedTextOrEmpty(""))
            // When pinning is unsupported in the edit flow, no pin event will follow, so the save
            // event is posted here.
            if (!WidgetUtils.isPinWidgetSupported() && source == SOURCE_EDIT) {
                postSaveEvent()
            }
            if (source == SOURCE_ADD) {
                EventBus.getDefault().post(TypeNameProvider(config.category))
            } else if (source == SOURCE_EDIT && extraCode.isNotEmpty()) {
                EventBus.getDefault().post(TypeNameProvider(config.category))
            }
            finish()
        } else {
            EventTracker.track(
                eventId = KeyedTextHelper.keyedTextOrEmpty(""),
                eventParams = EventTracker.buildPayload(
                    KeyedTextHelper.keyedTextOrEmpty(""),
                    KeyedTextHelper.keyedTextOrEmpty(""),
                    "",
                    KeyedTextHelper.keyedTextOrEmpty(""),
                    KeyedTextHelper.keyedTextOrEmpty(""),
                    ctx?.unlockWay.orEmpty(),
                    entrance = resolveTitle(),
                    widgetCode = config.code
                )
            )
            ToastUtils.showShort(KeyedTextHelper.keyedTextOrEmpty(""))
            // Clearing the changed flag keeps a later back press from showing the discard dialog
            // while the pin request is pending.
            findViewById<WidgetDetailConfigLayout>(R.id.configContainer).setChange(false)
            NewAppWidgetManager.requestPinAppWidget(this, config)
            // If no WidgetPinEvent arrives within 5000 ms, the timeout runnable restores the
            // button and closes the screen.
            mainHandler.postDelayed(pinOverTimeRunnable, 5000)
            if (source == SOURCE_EDIT && extraCode.isNotEmpty()) {
                EventBus.getDefault().post(TypeNameProvider(config.category))
            }
        }
    }

    /**
     * Only removes the progress bar, and whatever list was shown stays in place.
     */
    override fun onLoadFailed(reason: Int) {
        AppStateManager.removeProgressBar(this)
    }

    /**
     * Acts only in the add flow and builds a one-item list, which is empty if no provider matches
     * the entity. The edit flow ignores this callback.
     */
    override fun onWidgetLoaded(entity: WidgetConfigEntity) {
        AppStateManager.removeProgressBar(this)
        if (source == SOURCE_ADD) {
            widgetList.clear()
            val realWidget = WidgetViewFactory.createEditProvider(entity)
            if (realWidget != null) {
                realWidget.setScene(WidgetProviderScene.WIDGET_DETAIL)
                widgetList.add(realWidget)
            }
            listAdapter.replaceData(widgetList)
            indexAdapter = IndexAdapter.create(this, findViewById(R.id.rcvIndexList), widgetList.size)
            findViewById<RecyclerView>(R.id.rcvList)?.post {
                findViewById<RecyclerView>(R.id.rcvList).smoothScrollToPosition(0)
            }
            // Passes the entity code as the first identifier for the desktop refresh.
            refreshWidgetFor(entity.code)
        }
    }
}
