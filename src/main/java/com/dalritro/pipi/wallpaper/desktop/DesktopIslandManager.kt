/*
 * Manages the desktop floating island: it inflates the island layouts, switches the panel between
 * a date view and a charge view, shows the selected pet animation and keeps the island's settings
 * in SPUtils. initIsland binds DesktopIslandServices, whose binder is stored weakly on connect,
 * registers a receiver whose broadcasts flip the charging and date flags and ask the service to
 * show or hide the island, and starts a timer that posts updateDateAndBattery to the UI thread.
 * View updates reach only the view from createFloatBackgroundView, so that method must run before
 * any of them has an effect. All state lives in this singleton's fields, shared by the receiver,
 * the timer posts and outside callers.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.BatteryManager
import android.os.IBinder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.desktop.enum_class.DesktopIslandType
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.desktop.service.DesktopIslandServices
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer

import unnamed.IslandPetResolver
import unnamed.StringDecoder
import unnamed.matchesAction

/**
 * The fields below are read and written from broadcast callbacks, UI-thread posts and callers
 * without any synchronization.
 */
object DesktopIslandManager {

    /**
     * Preference keys for SPUtils, each resolved once when the object is first loaded.
     */
    private val islandBeanKey = StringDecoder.decode("")
    private val spareKey = StringDecoder.decode("")
    private val islandEnabledKey = StringDecoder.decode("")
    private val guideShownKey = StringDecoder.decode("")
    private val chargeEnabledKey = StringDecoder.decode("")
    private val autoShowFlagKey = StringDecoder.decode("")
    private val sizeKey = StringDecoder.decode("")
    private val alphaKey = StringDecoder.decode("")
    private val scaleKey = StringDecoder.decode("")
    private val islandModeKey = StringDecoder.decode("")
    private val selectedPetKey = StringDecoder.decode("")
    private val petKeyPrefix = StringDecoder.decode("")

    /**
     * Kept so that a later initBatteryListener can unregister the previous receiver before
     * registering a new one, which avoids duplicate deliveries.
     */
    private var batteryReceiver: BroadcastReceiver? = null

    /**
     * In handleAction this is the one action that neither shows nor hides the island.
     */
    private val defaultPetName = StringDecoder.decode("")

    //刷新时间的间隔
    private val refreshIntervalTime = 10 * 1000L


    /**
     * Held weakly so the singleton does not keep a context alive; attachApplication sets it.
     */
    private var contextRef: WeakReference<Context>? = null
    /**
     * Set only by createFloatBackgroundView; every view helper returns without effect when it is
     * null or its view has been collected.
     */
    private var rootViewRef: WeakReference<ViewGroup>? = null
    /**
     * Set true and false by the receiver; together with charging it decides whether the island is
     * shown again.
     */
    private var dateVisible = false
    private var charging = false
    /**
     * Starts as DATE, so the date panel is shown until something switches to CHARGE.
     */
    private var currentType: DesktopIslandType = DesktopIslandType.DATE
    /**
     * Filled by onServiceConnected; while it is null, show and hide requests are silently skipped.
     */
    private var binderRef: WeakReference<DesktopIslandServices.DesktopIslandBinder>? = null

    private var refreshTimer: Timer? = null


    fun setContextRef(contextRef: WeakReference<Context>?) {
        this.contextRef = contextRef
    }

    private fun getRootView(): ViewGroup? = rootViewRef?.get()

    /**
     * Starts the main activity with the pet name currently stored in preferences.
     */
    private fun openMainActivity(context: Context, view: View) {
        val selectedPet = getSelectedPet()
        DesktopIslandMainActivity.startWithCode(context, selectedPet)
    }

    /**
     * Resolves the stored pet name to an IslandPetEnum. Null hides the Lottie view with INVISIBLE,
     * which keeps its layout space. Any other pet gets its image folder and animation file set,
     * and then playback starts.
     */
    private fun updatePetView() {
        val root = getRootView() ?: return
        val ipe = IslandPetResolver.resolve(DesktopIslandManager.getSelectedPet())
        if (ipe == IslandPetEnum.Null) {
            root.findViewById<LottieAnimationView>(R.id.islandPetLottie).visibility =
                View.INVISIBLE
        } else {
            root.findViewById<LottieAnimationView>(R.id.islandPetLottie).visibility =
                View.VISIBLE
            root.findViewById<LottieAnimationView>(R.id.islandPetLottie)
                .imageAssetsFolder = ipe.lottieImageAssets
            root.findViewById<LottieAnimationView>(R.id.islandPetLottie)
                .setAnimation(ipe.lottieFileName)
            root.findViewById<LottieAnimationView>(R.id.islandPetLottie).playAnimation()
        }
    }


    /**
     * Uses INVISIBLE rather than GONE, so both panels keep their space and swapping them does not
     * reflow the layout; a missing id is ignored because of the safe calls.
     */
    private fun showDateType() {
        val root = getRootView() ?: return
        root.findViewById<ViewGroup>(com.telvalio.tcbz.R.id.islandTypeDate)?.visibility = View.VISIBLE
        root.findViewById<ViewGroup>(com.telvalio.tcbz.R.id.islandTypeCharge)?.visibility = View.INVISIBLE
    }

    private fun getBinder(): DesktopIslandServices.DesktopIslandBinder? = binderRef?.get()

    /**
     * Every type other than CHARGE falls back to the date panel.
     */
    private fun applyCurrentType() {
        when (currentType) {
            DesktopIslandType.CHARGE -> showChargeType()
            else -> showDateType()
        }
    }


    private fun showChargeType() {
        val root = getRootView() ?: return
        root.findViewById<ViewGroup>(com.telvalio.tcbz.R.id.islandTypeCharge)?.visibility = View.VISIBLE
        root.findViewById<ViewGroup>(com.telvalio.tcbz.R.id.islandTypeDate)?.visibility = View.INVISIBLE
    }


    /**
     * The cast throws ClassCastException if the bound service returns a different binder type. A
     * disconnect only logs, so binderRef keeps whatever weak value it had.
     */
    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.infoTag(StringDecoder.decode(""))
            val binder = (service as DesktopIslandServices.DesktopIslandBinder)
            binderRef = WeakReference(binder)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Tag.infoTag(StringDecoder.decode(""))
        }
    }

    //绑定到运行岛屿
    private fun bindDesktopService(application: Application) {
        val intent = Intent(application, DesktopIslandServices::class.java)
        application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Cancels any earlier timer first so repeated initIsland calls never stack several refresh
     * timers.
     */
    private fun initTimer() {
        refreshTimer?.cancel()
        refreshTimer = Timer()
        refreshTimer?.schedule(RefreshTimerTask(), refreshIntervalTime, refreshIntervalTime)
    }

    /**
     * The date text is the formatted date, a space and the lunar string. The battery level is read
     * through ChargeManager's context, not contextRef. If that context or the service is missing,
     * level falls back to 50, so the panel shows "50%" with the bar at 50. A capacity of 83 gives
     * "83%" and progress 83. The non-null findViewById chains require both panels and their
     * children in the layout.
     */
    private fun updateDateAndBattery() {
        val root = getRootView() ?: return
        val currentDate: Date = Date()
        val dateFormat = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
        val formattedDate: String = dateFormat.format(currentDate)
        val lunarDate = MyAppWidgetHelper.getLunarDateString()
        root.findViewById<View>(R.id.islandTypeDate).findViewById<TextView>(R.id.tvDate).text =
            formattedDate + " " + lunarDate
        val context = ChargeManager.contextRef?.get()
        val battery = context?.getSystemService(StringDecoder.decode("")) as BatteryManager?
        val level =
            battery?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: 50
        root.findViewById<View>(R.id.islandTypeCharge)
            .findViewById<TextView>(R.id.progressText).text = level.toString() + "%"
        root.findViewById<View>(R.id.islandTypeCharge)
            .findViewById<ProgressBar>(R.id.chargeProgress).progress = level
    }


    /**
     * Broadcasts are dropped while the island is disabled. Actions that match no branch do
     * nothing.
     */
    private fun initBatteryListener(application: Application) {
        if (batteryReceiver != null) {
            application.unregisterReceiver(batteryReceiver)
        }
        val filter = IntentFilter().apply {
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
        }
        batteryReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (!isIslandEnabled()) {
                    return
                }
                when (intent?.action) {
                    // Marks the date visible and tries to switch to CHARGE only when not already
                    // charging; switchIslandType still refuses it if the charge island is turned
                    // off.
                    StringDecoder.decode("") -> {
                        setDateVisible(true)
                        if (!isCharging()) {
                            switchIslandType(DesktopIslandType.CHARGE)
                        }
                    }

                    // Records charging and asks the service to hide the island; the panel type is
                    // left unchanged here.
                    StringDecoder.decode("") -> {
                        setCharging(true)
                        Tag.infoTag(StringDecoder.decode(""))
                        refreshBinder()
                    }

                    StringDecoder.decode("") -> {
                        setCharging(false)
                        Tag.infoTag(StringDecoder.decode(""))
                    }

                    // The island is shown again only when the date is marked visible and the
                    // device is not charging.
                    StringDecoder.decode("") -> {
                        Tag.infoTag(StringDecoder.decode(""))
                        if (isDateVisible() && !isCharging()) {
                            notifyServiceUpdate()
                        }
                    }

                    // Clears the date flag and returns to the date panel, which switchIslandType
                    // always accepts.
                    StringDecoder.decode("") -> {
                        setDateVisible(false)
                        switchIslandType(DesktopIslandType.DATE)
                    }
                }
            }

        }
        application.registerReceiver(batteryReceiver, filter)
    }


    fun getCurrentType(): DesktopIslandType = currentType

    fun setCurrentType(type: DesktopIslandType) {
        currentType = type
    }

    fun isCharging(): Boolean = charging

    fun setCharging(isCharging: Boolean) {
        charging = isCharging
    }

    fun isDateVisible(): Boolean = dateVisible

    fun setDateVisible(isVisible: Boolean) {
        dateVisible = isVisible
    }

    /**
     * A CHARGE request while the charge island is disabled in preferences is ignored and leaves
     * currentType unchanged. An accepted type is applied at once if a root view exists.
     */
    fun switchIslandType(type: DesktopIslandType) {
        if (type == DesktopIslandType.CHARGE && !isChargeEnabled()) {
            return
        }
        setCurrentType(type)
        applyCurrentType()
    }

    /**
     * Inflating with a null parent means the XML root's layout params are not applied. This view
     * is not stored in rootViewRef, so the timer and receiver never update it; a tap on islandType
     * opens the main activity.
     */
    fun createIslandView(context: Context): ViewGroup {
        val layoutInflater = LayoutInflater.from(context)
        val inflateView = layoutInflater.inflate(R.layout.layout_desktop_island_for_float, null)
        if (inflateView == null) {
            throw NullPointerException(StringDecoder.decode(""))
        }
        val rootView = inflateView as ViewGroup

        val islandType = rootView.findViewById<ViewGroup>(R.id.islandType)
        islandType?.setOnClickListener { view ->
            openMainActivity(context, view)
        }
        return rootView
    }

    fun createFloatBackgroundView(context: Context): ViewGroup {
        val layoutInflater = LayoutInflater.from(context)
        val inflateView =
            layoutInflater.inflate(R.layout.layout_desktop_island_for_float_background, null)
        if (inflateView == null) {
            throw NullPointerException(StringDecoder.decode(""))
        }
        val rootView = inflateView as ViewGroup
        // Stored before the three calls below, because each of them reads rootViewRef and would
        // otherwise do nothing on the first build.
        rootViewRef = WeakReference(rootView)
        applyCurrentType()
        updatePetView()
        updateDateAndBattery()

        // Restores the saved scale and position onto the inner root; with no saved bean the
        // layout's defaults remain.
        val bean = DesktopIslandManager.getIslandBean()
        if (bean != null) {
            rootView.findViewById<ConstraintLayout>(R.id.desktopIslandRootView).scaleX = bean.scale
            rootView.findViewById<ConstraintLayout>(R.id.desktopIslandRootView).scaleY = bean.scale
            rootView.findViewById<ConstraintLayout>(R.id.desktopIslandRootView).x = bean.x
            rootView.findViewById<ConstraintLayout>(R.id.desktopIslandRootView).y = bean.y
        }

        Tag.infoTag(StringDecoder.decode(""))
        return rootView
    }

    fun getBinderRef(): java.lang.ref.WeakReference<com.dalritro.pipi.wallpaper.desktop.service.DesktopIslandServices.DesktopIslandBinder>? {
        return binderRef
    }

    fun setBinderRef(binderRef: java.lang.ref.WeakReference<com.dalritro.pipi.wallpaper.desktop.service.DesktopIslandServices.DesktopIslandBinder>?) {
        DesktopIslandManager.binderRef = binderRef
    }

    fun getBatteryReceiver(): BroadcastReceiver? {
        return batteryReceiver
    }

    fun setBatteryReceiver(batteryReceiver: BroadcastReceiver?) {
        DesktopIslandManager.batteryReceiver = batteryReceiver
    }

    fun getRefreshTimer(): Timer? {
        return refreshTimer
    }

    fun setRefreshTimer(refreshTimer: Timer?) {
        DesktopIslandManager.refreshTimer = refreshTimer
    }


    /**
     * Despite the name, this asks the service to hide the island; it does nothing while no binder
     * is held.
     */
    fun refreshBinder() {
        val binder = getBinder()
        binder?.hideIsland()
    }

    fun getContextRef(): WeakReference<Context>? {
        return contextRef
    }


    fun enableIsland() {
        SPUtils.getInstance().put(islandEnabledKey, true)
    }

    fun disableIsland() {
        SPUtils.getInstance().put(islandEnabledKey, false)
    }

    /**
     * Defaults to false, so the island stays off until enableIsland or initFromActivity has run.
     */
    fun isIslandEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(islandEnabledKey, false)
    }

    fun markGuideShown() {
        SPUtils.getInstance().put(guideShownKey, true)
    }

    /**
     * Defaults to true, so the guide counts as shown unless resetGuideShown has stored false.
     */
    fun isGuideShown(): Boolean {
        return SPUtils.getInstance().getBoolean(guideShownKey, true)
    }

    fun resetGuideShown() {
        SPUtils.getInstance().put(guideShownKey, false)
    }

    /**
     * The charge panel is allowed by default; switchIslandType checks this flag.
     */
    fun isChargeEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(chargeEnabledKey, true)
    }

    fun enableChargeIsland() {
        SPUtils.getInstance().put(chargeEnabledKey, true)
    }

    fun disableChargeIsland() {
        SPUtils.getInstance().put(chargeEnabledKey, false)
    }

    fun isAutoShowEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(autoShowFlagKey, true)
    }

    fun enableAutoShow() {
        SPUtils.getInstance().put(autoShowFlagKey, true)
    }

    fun disableAutoShow() {
        SPUtils.getInstance().put(autoShowFlagKey, false)
    }

    fun setSize(size: Float) {
        SPUtils.getInstance().put(sizeKey, size)
    }

    /**
     * Size, alpha and scale all default to 0.5 when nothing has been saved.
     */
    fun getSize(): Float {
        return SPUtils.getInstance().getFloat(sizeKey, 0.5f)
    }

    fun setAlpha(alpha: Float) {
        SPUtils.getInstance().put(alphaKey, alpha)
    }

    fun getAlpha(): Float {
        return SPUtils.getInstance().getFloat(alphaKey, 0.5f)
    }

    fun setScale(scale: Float) {
        SPUtils.getInstance().put(scaleKey, scale)
    }

    // the page's margin and top sliders (0..1, 0.5 the centre) and its message and music switches
    fun setIslandMargin(margin: Float) {
        // These settings use literal keys, unlike the resolved keys above.
        SPUtils.getInstance().put("island_margin", margin)
    }

    fun getIslandMargin(): Float = SPUtils.getInstance().getFloat("island_margin", 0.5f)

    fun setIslandTop(top: Float) {
        SPUtils.getInstance().put("island_top", top)
    }

    fun getIslandTop(): Float = SPUtils.getInstance().getFloat("island_top", 0.5f)

    fun openWx() {
        SPUtils.getInstance().put("island_wx", true)
    }

    fun closeWx() {
        SPUtils.getInstance().put("island_wx", false)
    }

    fun isWxEnabled(): Boolean = SPUtils.getInstance().getBoolean("island_wx", true)

    fun openMusic() {
        SPUtils.getInstance().put("island_music", true)
    }

    fun closeMusic() {
        SPUtils.getInstance().put("island_music", false)
    }

    fun isMusicEnabled(): Boolean = SPUtils.getInstance().getBoolean("island_music", true)

    /**
     * Mode 1 is returned until a mode has been saved.
     */
    fun getIslandMode(): Int {
        return SPUtils.getInstance().getInt(islandModeKey, 1)
    }


    fun setIslandMode(mode: Int) {
        SPUtils.getInstance().put(islandModeKey, mode)
    }

    fun getScale(): Float {
        return SPUtils.getInstance().getFloat(scaleKey, 0.5f)
    }

    fun getSelectedPet(): String {
        return SPUtils.getInstance().getString(selectedPetKey, "")
    }

    fun setSelectedPet(selectedPet: String) {
        SPUtils.getInstance().put(selectedPetKey, selectedPet)
    }

    /**
     * The Null pet is always unlocked; any other pet is locked until setPetUnlocked stores true
     * under the prefix plus its petId.
     */
    fun isPetUnlocked(ipe: IslandPetEnum): Boolean {
        if (ipe == IslandPetEnum.Null) return true
        return SPUtils.getInstance().getBoolean("$petKeyPrefix${ipe.petId}", false)
    }

    fun setPetUnlocked(ipe: IslandPetEnum) {
        SPUtils.getInstance().put("$petKeyPrefix${ipe.petId}", true)
    }

    /**
     * Asks the service to show the island; it does nothing while no binder is held.
     */
    fun notifyServiceUpdate() {
        getBinder()?.showIsland()
    }

    /**
     * Each call binds again, replaces the receiver and restarts the timer, so calling it twice
     * leaves one receiver and one timer but two bindings.
     */
    fun initIsland(app: Application) {
        bindDesktopService(app)
        initBatteryListener(app)
        initTimer()
    }

    /**
     * Persists the enabled flag before initializing, so a later attachApplication in a new process
     * also starts the island.
     */
    fun initFromActivity(activity: Activity) {
        enableIsland()
        val app = activity.getApplication()
        initIsland(app)
    }

    /**
     * Only initializes when the island was enabled before; the context reference is stored either
     * way.
     */
    fun attachApplication(application: Application) {
        setContextRef(WeakReference(application))
        if (isIslandEnabled()) {
            initIsland(application)
        }
    }

    /**
     * Ignored while the island is disabled. The four matched actions show the island,
     * defaultPetName does nothing, and any other action hides the island.
     */
    fun handleAction(action: String) {
        if (!DesktopIslandManager.isIslandEnabled()) return

        when {
            action.matchesAction(StringDecoder.decode("")) ||
                    action.matchesAction(StringDecoder.decode("")) ||
                    action.matchesAction(StringDecoder.decode("")) ||
                    action.matchesAction(StringDecoder.decode("")) -> {
                notifyServiceUpdate()
            }

            action != defaultPetName -> refreshBinder()
        }
    }

    /**
     * Returns null when nothing was saved or the stored string is empty.
     */
    fun getIslandBean(): DesktopIsLandBean? {
        val json = SPUtils.getInstance().getString(islandBeanKey)
        if (!TextUtils.isEmpty(json)) {
            return GsonUtils.fromJson(json, DesktopIsLandBean::class.java)
        }
        return null
    }

    /**
     * Stored as JSON under one key, overwriting any previous bean; createFloatBackgroundView reads
     * it back.
     */
    fun saveIslandBean(island: DesktopIsLandBean) {
        val islandBeanJson = GsonUtils.toJson(island)
        SPUtils.getInstance().put(islandBeanKey, islandBeanJson)
    }

    // 定时刷新日期和电量显示
    private class RefreshTimerTask : java.util.TimerTask() {
        override fun run() = RefreshAction()
    }

    /**
     * A single shared instance serves every timer tick.
     */
    private object RefreshAction : Function0<Unit> {
        override fun invoke() {
            ThreadUtils.runOnUiThread { DesktopIslandManager.updateDateAndBattery() }
        }
    }
}
