/*
 * Runs a charging overlay that loops a saved wallpaper video and shows the clock, date and battery
 * level. init keeps the application, builds one shared ExoPlayer and, when the stored charge flag
 * is on, calls start. start binds ChargeAnimServices, registers the broadcast receiver and starts
 * a ten-second clock timer. Broadcasts then set the shared overlayShown and paused flags and ask
 * the bound binder to show or remove the overlay. createOverlay inflates the view the player draws
 * into, and wires its controls back to the same flags, stored keys and player; enableWallpaper
 * saves the chosen bean and calls start directly.
 */
package com.dalritro.pipi.wallpaper.charge

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Color
import android.net.Uri
import android.os.BatteryManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker
import unnamed.Flag
import unnamed.KeyedTextHelper
import unnamed.OverlayEvent
import unnamed.PermissionState

/**
 * Declared as an object, so the player, receiver, timer, flags and cached bean exist once per
 * process and are shared by every caller.
 */
object ChargeManager {

    /**
     * 充电动画服务的 Binder 引用
     */
    var binderRef: WeakReference<ChargeAnimServices.ChargeBinder>? = null

    /**
     * 开始服务 注册广播接收者 启动定时器
     */
    fun start(application: Application) {
        //启动服务
        bindChargeService(application)
        //注册广播接收者
        registerBatteryReceiver(application)
        //每隔十秒更新界面时间，电量百分比
        startTimer()
    }

    /**
     * 服务回调监听类
     */
    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        // The cast throws ClassCastException unless the service returns a ChargeBinder. The
        // reference is weak, so getBinder can return null once nothing else holds the binder.
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.logIfEnabled(KeyedTextHelper.resolveText(""))
            binderRef = WeakReference(service as ChargeAnimServices.ChargeBinder)
        }

        // Only logs; binderRef is not cleared here, so getBinder keeps returning whatever the weak
        // reference still holds.
        override fun onServiceDisconnected(name: ComponentName) {
            Tag.logIfEnabled(KeyedTextHelper.resolveText(""))
        }
    }

    /**
     * 绑定服务
     */
    private fun bindChargeService(application: Application) {
        // BIND_AUTO_CREATE creates the service if needed; every start call binds again with the
        // same serviceConnection.
        application.bindService(
            Intent(application, ChargeAnimServices::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    var batteryReceiver: BroadcastReceiver? = null

    /**
     * 注册广播接收者，已注册的先注销
     */
    private fun registerBatteryReceiver(application: Application) {
        // Unregistering the previous receiver first keeps repeated start calls from stacking
        // receivers that would each handle the same broadcast.
        val oldReceiver = batteryReceiver
        if (null != oldReceiver)
            application.unregisterReceiver(oldReceiver)
        // Eight actions go into the filter while onReceive has five branches; an action that
        // matches none of the branches is ignored.
        val filter = IntentFilter()
        filter.addAction(KeyedTextHelper.resolveText(""))
        filter.addAction(KeyedTextHelper.resolveText(""))
        filter.addAction(KeyedTextHelper.resolveText(""))
        filter.addAction(KeyedTextHelper.resolveText(""))
        filter.addAction(KeyedTextHelper.resolveText(""))
        filter.addAction(KeyedTextHelper.resolveText(""))
        filter.addAction(KeyedTextHelper.resolveText(""))
        filter.addAction(KeyedTextHelper.resolveText(""))
        batteryReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Every broadcast is dropped while the stored charge flag is off, so disableCharge
                // silences the receiver without unregistering it.
                if (!isChargeEnabled()) return
                when (intent?.action) {
                    // Marks the overlay as wanted, then asks the binder to show it unless paused
                    // is set, in which case placeholder is called instead.
                    KeyedTextHelper.resolveText("") -> {
                        overlayShown = true
                        if (!paused) {
                            startAnim()
                        } else {
                            placeholder()
                        }
                    }
                    // paused is set before the overlay is removed and playback is paused. Until
                    // the third branch clears it, the first and fifth branches will not show the
                    // overlay again.
                    KeyedTextHelper.resolveText("") -> {
                        paused = true
                        Tag.logIfEnabled(KeyedTextHelper.resolveText(""))
                        notifyBinder()
                        pausePlayer()
                    }
                    // Only clears paused; nothing is shown here, but the next first- or
                    // fifth-branch broadcast can show the overlay again.
                    KeyedTextHelper.resolveText("") -> {
                        paused = false
                        Tag.logIfEnabled(KeyedTextHelper.resolveText(""))
                    }
                    KeyedTextHelper.resolveText("") -> {
                        hideOverlay()
                    }
                    // Shows the overlay again only if it is still wanted, leaving overlayShown
                    // unchanged; a paused state routes to placeholder.
                    KeyedTextHelper.resolveText("") -> {
                        Tag.logIfEnabled(KeyedTextHelper.resolveText(""))
                        if (overlayShown) {
                            if (!paused) {
                                startAnim()
                            } else {
                                placeholder()
                            }
                        }
                    }
                }
            }
        }
        application.registerReceiver(batteryReceiver, filter)
    }

    var timer: Timer? = null

    /**
     * 启动定时器 每隔10s更新一次界面时间和电量显示
     */
    private fun startTimer() {
        // Cancelling the old Timer before replacing it keeps repeated start calls from leaving
        // several timers ticking.
        timer?.cancel()
        timer = Timer()
        // The first run comes after 10000 ms and then every 10000 ms. TimerTask runs on the
        // Timer's own thread, so the view update is posted to the main looper.
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                //在主线程更新界面
                Handler(Looper.getMainLooper()).post { updateClock() }
            }
        }, 10000L, 10000L)
    }

    /**
     * 获取服务类
     */
    private fun getBinder(): ChargeAnimServices.ChargeBinder? {
        // Null before the service connects or after the weak reference is cleared; every caller
        // goes through ?. and skips its binder call in that case.
        return binderRef?.get()
    }

    private val settingsKey = KeyedTextHelper.resolveText("")
    private val beanKey = KeyedTextHelper.resolveText("")
    private val voiceKey = KeyedTextHelper.resolveText("")
    private val chargeEnabledKey = KeyedTextHelper.resolveText("")

    /**
     * The stored flag is what onReceive and init check; storing true does not call start by
     * itself.
     */
    fun enableCharge() {
        SPUtils.getInstance().put(chargeEnabledKey, true)
    }

    fun disableCharge() {
        SPUtils.getInstance().put(chargeEnabledKey, false)
    }

    fun isChargeEnabled(): Boolean {
        // Defaults to false, so nothing starts and no broadcast is handled until enableCharge or
        // enableWallpaper has stored true.
        return SPUtils.getInstance().getBoolean(chargeEnabledKey, false)
    }

    /**
     * Changes the live volume at once and stores the choice, which createPlayer and createOverlay
     * read back to pick 1f or 0f.
     */
    fun enableVoice() {
        player?.setVolume(1f)
        SPUtils.getInstance().put(voiceKey, true)
    }

    fun isVoiceEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(voiceKey, false)
    }

    /**
     * Counterpart of enableVoice: volume 0f now, and false is stored for later players and
     * overlays.
     */
    fun mute() {
        player?.setVolume(0f)
        SPUtils.getInstance().put(voiceKey, false)
    }

    /**
     * Stored as JSON under settingsKey; loadSettings parses it back.
     */
    fun saveSettings(rd: PermissionState) {
        val s = GsonUtils.toJson(rd)
        SPUtils.getInstance().put(settingsKey, s)
    }

    /**
     * A missing or empty string yields a default PermissionState; unlike loadBean, a parse failure
     * is not caught here.
     */
    fun loadSettings(): PermissionState {
        val s = SPUtils.getInstance().getString(settingsKey)
        if (!TextUtils.isEmpty(s)) {
            return GsonUtils.fromJson<PermissionState>(s, PermissionState::class.java)
        }
        return PermissionState()
    }

    private var currentBean: WallPaperBean? = null
    /**
     * The first successful parse is cached in currentBean. A missing, empty or unparsable string
     * returns null and leaves the cache empty, so the next call reads storage again.
     */
    private fun loadBean(): WallPaperBean? {
        if (null == currentBean) {
            val s = SPUtils.getInstance().getString(beanKey)
            if (!TextUtils.isEmpty(s)) {
                try {
                    currentBean = GsonUtils.fromJson(s, WallPaperBean::class.java)
                } catch (e: Exception) {
                    return null
                }
            } else {
                return null
            }
        }
        return currentBean
    }

    private var player: ExoPlayer? = null

    /**
     * contextRef must be set here for updateClock to read the battery. The player is built even
     * when charging is off, so createOverlay and playWallpaper have one to use later.
     */
    fun init(application: Application) {
        contextRef = WeakReference(application)
        createPlayer(application)
        if (isChargeEnabled()) {
            start(application)
        }
    }

    private fun createPlayer(context: Context) {
        // An existing player returns early, so repeated init calls never build a second ExoPlayer.
        if (null != player) return
        player = ExoPlayer.Builder(context).build()
        // REPEAT_MODE_ONE loops the current item endlessly, so the wallpaper video restarts when
        // it ends.
        player?.setRepeatMode(Player.REPEAT_MODE_ONE)
        // Each callback in this listener only logs; none of them changes player or overlay state.
        player?.addListener(object : Player.Listener {
            override fun onMediaItemTransition(
                mediaItem: MediaItem?,
                reason: Int,
            ) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.logIfEnabled(KeyedTextHelper.resolveText(""))
            }

            override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
                super.onMediaMetadataChanged(mediaMetadata)
                Tag.logIfEnabled(KeyedTextHelper.resolveText("")
                        + mediaMetadata.title
                        + KeyedTextHelper.resolveText("")
                        + mediaMetadata.artist)
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.logIfEnabled(KeyedTextHelper.resolveText("")
                        + error.getErrorCodeName())
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when (playbackState) {
                    Player.STATE_IDLE -> {
                        Tag.logIfEnabled(KeyedTextHelper.resolveText(""))
                    }
                    Player.STATE_BUFFERING -> {
                        //缓冲
                        Tag.logIfEnabled(KeyedTextHelper.resolveText(""))
                    }
                    Player.STATE_READY -> {
                        //准备好
                        Tag.logIfEnabled(KeyedTextHelper.resolveText(""))
                    }
                    Player.STATE_ENDED -> {
                        //结束
                        Tag.logIfEnabled(KeyedTextHelper.resolveText(""))
                    }
                }
            }
        })
        // With playWhenReady true, playback starts as soon as an item is ready. prepare runs with
        // no item set; playWallpaper supplies one later.
        player?.setPlayWhenReady(true)
        player?.setVolume(if (isVoiceEnabled())
            1f
        else
            0f)
        player?.prepare()
    }

    fun play() {
        player?.play()
    }

    var callback: ChargeCallback? = null

    /**
     * Held weakly so a removed overlay can be collected; updateClock then finds nothing and skips.
     */
    private var viewRef: WeakReference<ViewGroup>? = null
    /**
     * Set by the receiver and hideOverlay; together with paused it decides whether a later
     * broadcast shows the overlay.
     */
    var overlayShown = false
    var paused = false

    /**
     * Each call inflates a new parentless view and replaces viewRef, so only the most recently
     * created overlay gets clock updates.
     */
    fun createOverlay(context: Context): ViewGroup {
        val root = LayoutInflater.from(context)
            .inflate(R.layout.layout_float_window, null) as ViewGroup

        // Builds the hint from three appended segments, each with its own parsed foreground color.
        SpanUtils.with(root.findViewById(R.id.tvHint))
            .append(KeyedTextHelper.resolveText(""))
            .setForegroundColor(Color.parseColor(KeyedTextHelper.resolveText("")))
            .append(KeyedTextHelper.resolveText(""))
            .setForegroundColor(Color.parseColor(KeyedTextHelper.resolveText("")))
            .append(KeyedTextHelper.resolveText(""))
            .setForegroundColor(Color.parseColor(KeyedTextHelper.resolveText("")))
            .create()

        // Records a tracking event before hiding, so the event is sent even though the overlay
        // goes away.
        root.findViewById<ImageView>(R.id.imgClose)
            .setOnClickListener {
                EventTracker.track(KeyedTextHelper.resolveText(""),
                    EventTracker.buildParams(KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText("")))
                hideOverlay()
            }
        root.findViewById<TextView>(R.id.tvHint)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity, as with
                    // a service or application context.
                    val intent = Intent(context, AppSwitchActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    hideOverlay()
                }
            })

        root.findViewById<ImageView>(R.id.imgSet)
            .setOnClickListener {
                // Toggles the settings row between VISIBLE and GONE; GONE also frees its layout
                // space.
                val lnSwitch = root.findViewById<LinearLayout>(R.id.llSwitchRoot)
                if (lnSwitch.visibility == View.VISIBLE) {
                    lnSwitch.visibility = View.GONE
                } else {
                    lnSwitch.visibility = View.VISIBLE
                }
            }

        // Syncs the checkbox and volume to the stored flag before the listener is attached, so
        // setting isChecked here fires no tracking or EventBus post.
        if (isVoiceEnabled()) {
            root.findViewById<CheckBox>(R.id.cbVoice).isChecked = true
            player?.setVolume(1f)
        } else {
            root.findViewById<CheckBox>(R.id.cbVoice).isChecked = false
            player?.setVolume(0f)
        }
        root.findViewById<CheckBox>(R.id.cbVoice)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                EventTracker.track(KeyedTextHelper.resolveText(""),
                    EventTracker.buildParams(KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText("")))
                // Stores the choice, sets the volume and posts Flag with the new state.
                if (isChecked) {
                    enableVoice()
                    EventBus.getDefault().post(Flag(true))
                } else {
                    mute()
                    EventBus.getDefault().post(Flag(false))
                }
            }
        // Its initial checked state is not set here. Unchecking stores false and hides the
        // overlay; checking only stores true and does not call start.
        root.findViewById<CheckBox>(R.id.cbSwitch)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                EventTracker.track(KeyedTextHelper.resolveText(""),
                    EventTracker.buildParams(KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText("")))
                if (isChecked) {
                    enableCharge()
                } else {
                    disableCharge()
                    hideOverlay()
                }
            }
        root.findViewById<TextView>(R.id.tvChange)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    EventTracker.track(KeyedTextHelper.resolveText(""),
                        EventTracker.buildParams(KeyedTextHelper.resolveText(""),
                            KeyedTextHelper.resolveText(""),
                            KeyedTextHelper.resolveText(""),
                            KeyedTextHelper.resolveText("")))
                    // When the app is already in the foreground, the overlay is just hidden;
                    // otherwise MyLauncherActivity is launched first.
                    if (AppUtils.isAppForeground()) {
                        hideOverlay()
                    } else {
                        val intent = Intent(context, MyLauncherActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                        hideOverlay()
                    }
                }
            })

        // Detaching the player from the previous view first stops an old overlay from still
        // holding the shared player.
        playerView?.player = null
        playerView = root.findViewById(R.id.player)
        // ZOOM fills the view by cropping instead of letterboxing, and useController false hides
        // playback controls.
        playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        playerView?.useController = false
        playerView?.player = player
        viewRef = WeakReference(root)
        // Fills the fields at once; otherwise they would wait up to 10 s for the first timer tick.
        updateClock()
        return root
    }

    private var playerView: StyledPlayerView? = null

    /**
     * Set in init; updateClock uses it to reach BatteryManager, and a cleared reference leaves the
     * fallback text in place.
     */
    var contextRef: WeakReference<Context>? = null


    private fun getOverlayView(): ViewGroup? = viewRef?.get()

    private fun updateClock() {
        // Does nothing when no overlay exists or it has been collected, so timer ticks before
        // createOverlay are harmless.
        getOverlayView()?.let {
            val date = Date()
            val timeStr = SimpleDateFormat(KeyedTextHelper.resolveText(""), Locale.CHINA).format(date)
            val dateStr = SimpleDateFormat(KeyedTextHelper.resolveText(""), Locale.CHINA).format(date)
            // Declared Any so it can hold either the fallback text or an Int.
            // BATTERY_PROPERTY_CAPACITY is a percentage, so a reading of 57 makes the last field
            // end in 57%.
            var chargeNum: Any = KeyedTextHelper.resolveText("")
            val mBatteryManager =
                contextRef?.get()?.getSystemService(KeyedTextHelper.resolveText("")) as BatteryManager?
            if (null != mBatteryManager) {
                chargeNum = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            }
            it.findViewById<TextView>(R.id.tvTime).text = timeStr
            it.findViewById<TextView>(R.id.tvDate).text = dateStr
            it.findViewById<TextView>(R.id.tvChargeNum).text = KeyedTextHelper.resolveText("") + chargeNum + "%"
        }
    }

    fun playWallpaper(context: Context) {
        // Returns without a stored bean, and does nothing if the file at the helper's path doesn't
        // exist. setMediaItem replaces whatever item the player held.
        val wallPaperBean = loadBean() ?: return
        val wallPaperPath =
            WallPaperModuleHelper.getWallpaperFilePath(context, wallPaperBean)
        val file = File(wallPaperPath)
        if (file.exists()) {
            //创建播放资源
            val uri = Uri.fromFile(file)
            val mediaItem = MediaItem.fromUri(uri)
            //设置播放资源
            player?.setMediaItem(mediaItem)
            //播放资源
            player?.play()
        }
    }

    /**
     * Called by the close, hint, switch-off and change controls as well as the receiver. It clears
     * overlayShown so later broadcasts won't show the overlay again until the first branch sets
     * it.
     */
    private fun hideOverlay() {
        overlayShown = false
        pausePlayer()
        notifyBinder()
        EventBus.getDefault().post(OverlayEvent())
    }

    fun pausePlayer() {
        player?.pause()
    }

    /**
     * start runs before the bean is saved. currentBean is set directly so loadBean returns it
     * without reading storage; playback itself is not started here.
     */
    fun enableWallpaper(activity: Activity, wallPaperBean: WallPaperBean) {
        enableCharge()
        start(activity.application)
        currentBean = wallPaperBean
        val json = GsonUtils.toJson(wallPaperBean)
        SPUtils.getInstance().put(beanKey, json)
    }

    /**
     * The binder is asked only when a bean is stored. If the service hasn't connected yet,
     * getBinder is null and nothing is shown.
     */
    fun startAnim() {
        val bean = loadBean()
        if (null != bean) {
            val binder = getBinder()
            binder?.showOverlay()
        }
    }

    fun placeholder() {
    }

    /**
     * No-op when the binder is unavailable; pausing playback is left to the caller.
     */
    fun notifyBinder() {
        getBinder()?.removeOverlay()
    }

    abstract class ChargeCallback {
        abstract fun onCallback()
    }
}
