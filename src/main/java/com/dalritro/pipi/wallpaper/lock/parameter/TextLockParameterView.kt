/*
 * Builds a settings panel for the text lock. It inflates a fixed layout into this RelativeLayout,
 * labels each row, loads the current switch and hint values from TextLockManager, and then wires
 * listeners that write changes back to it. Row lookups go through findCachedView, which fills
 * viewCache so repeated lookups of the same id reuse one reference. Setup runs once from init in
 * the order inflate, label, load state, attach listeners. Loading state before attaching listeners
 * keeps the initial isChecked assignments from firing the save-and-report handlers.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.lock.TextLockResetAct
import com.dalritro.pipi.wallpaper.lock.dialog.TextLockSelectAppDialog

import com.lxj.xpopup.XPopup
import java.util.LinkedHashMap

import kotlin.jvm.JvmOverloads

import unnamed.DecorateManager
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.UnitType

class TextLockParameterView : RelativeLayout {

    /**
     * JvmOverloads generates the one-, two- and three-argument constructors. Every constructor,
     * including the four-argument one below, runs the init block.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null,
                defStyle: Int = 0) : super(context, attrs, defStyle)

    // Must be initialized before the init block, which already looks views up through it
    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Holds the construction context. The dialog handlers fall back to
     * ActivityUtils.getTopActivity() only when this is null.
     */
    private var activity: Activity? = null

    init {
        // Construction requires an Activity context; any other Context makes this cast throw
        // ClassCastException.
        activity = context as Activity
        initViewTitles()
        updateSwitchStates()
        initViewEvent()
    }

    private fun initViewTitles() {
        // Attaching to this with attachToRoot true makes the layout's ids reachable through
        // findViewById on this view, which every later lookup relies on.
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_parameter, this, true)

        // Each row is expected to contain a TextView with id title; the !! makes a missing row id
        // fail during construction.
        findCachedView(R.id.screenLockSwitch)!!.findViewById<TextView>(R.id.title).text = KeyedTextHelper.resolveText("")
        findCachedView(R.id.appLockSwitch)!!.findViewById<TextView>(R.id.title).text = KeyedTextHelper.resolveText("")
        findCachedView(R.id.selectApp)!!.findViewById<TextView>(R.id.title).text = KeyedTextHelper.resolveText("")
        findCachedView(R.id.lockSoundSwitch)!!.findViewById<TextView>(R.id.title).text = KeyedTextHelper.resolveText("")
        findCachedView(R.id.unlockSetting)!!.findViewById<TextView>(R.id.title).text = KeyedTextHelper.resolveText("")
        findCachedView(R.id.exemptDisturbTime)!!.findViewById<TextView>(R.id.title).text = KeyedTextHelper.resolveText("")
        findCachedView(R.id.appUsePermission)!!.findViewById<TextView>(R.id.title).text = KeyedTextHelper.resolveText("")
        // The two permission rows also carry a titleExplain line, so each gets a second text.
        findCachedView(R.id.appUsePermission)!!.findViewById<TextView>(R.id.titleExplain).text = KeyedTextHelper.resolveText("")
        findCachedView(R.id.windowPermission)!!.findViewById<TextView>(R.id.title).text = KeyedTextHelper.resolveText("")
        findCachedView(R.id.windowPermission)!!.findViewById<TextView>(R.id.titleExplain).text =
            KeyedTextHelper.resolveText("")
    }

    private fun updateSwitchStates() {
        // This is assigned before initViewEvent attaches listeners, so restoring saved state does
        // not trigger the enable/disable or analytics calls.
        findCachedView(R.id.appLockSwitch)!!.findViewById<CheckBox>(R.id.checkBox).isChecked =
            TextLockManager.isTextLockEnabled()
        // The saved lock text becomes the hint of the exempt row; the dialog callback later
        // rewrites the same TextView.
        findCachedView(R.id.exemptDisturbTime)!!.findViewById<TextView>(R.id.hint).text = TextLockManager.getLockText()
        findCachedView(R.id.lockSoundSwitch)!!.findViewById<CheckBox>(R.id.checkBox).isChecked = TextLockManager.isLockFlagSet()
        // The permission hints get their first colour and text here.
        updatePermissionHints()
    }

    /**
     * Sends one analytics event through EventTracker. The type names the control that was used,
     * and label falls back to a fixed resolved text when the caller passes none.
     */
    private fun reportEvent(
        type: String,
        label: String = KeyedTextHelper.resolveText("")
    ) {
        EventTracker.trackEvent(
            KeyedTextHelper.resolveText(""),
            EventTracker.createEvent(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                type,
                label
            )
        )
    }

    private fun initViewEvent() {
        findCachedView(R.id.appLockSwitch)!!.findViewById<CheckBox>(R.id.checkBox)
            .setOnCheckedChangeListener { _, isChecked ->
                reportEvent(KeyedTextHelper.resolveText(""))
                // The switch drives the stored setting directly: checking enables the text lock
                // and unchecking disables it, with no confirmation.
                if (isChecked) {
                    TextLockManager.enableTextLock()
                } else {
                    TextLockManager.disableTextLock()
                }
            }
        findCachedView(R.id.selectApp)!!.setOnClickListener {
            reportEvent(KeyedTextHelper.resolveText(""))
            // Prefers the Activity captured at construction and uses the top Activity only if that
            // field is null.
            val activity = activity ?: ActivityUtils.getTopActivity()
            // The popup cannot be closed by Back or by touching outside, so it ends only through
            // its own controls; its selection callback persists the chosen packages.
            XPopup.Builder(context)
                .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .dismissOnTouchOutside(false)
                .asCustom(
                    TextLockSelectAppDialog(activity, PageTag.LOCK_SETTING_PARAMETER) { selectedPackages ->
                        TextLockManager.saveLockedPackages(selectedPackages)
                    }
                )
                .show()
        }
        // Works like the app lock switch but toggles the lock flag, which updateSwitchStates reads
        // back on the next build.
        findCachedView(R.id.lockSoundSwitch)!!.findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener { _, isChecked: Boolean ->
            reportEvent(KeyedTextHelper.resolveText(""))
            if (isChecked) {
                TextLockManager.setLockFlag()
            } else {
                TextLockManager.clearLockFlag()
            }
        }
        findCachedView(R.id.appUsePermission)!!.setOnClickListener {
            reportEvent(KeyedTextHelper.resolveText(""))
            // When the accessibility check already passes, the click only records the event and
            // opens nothing.
            if (TextLockManager.isAccessibilityEnabled(context)) return@setOnClickListener
            DecorateManager.openAccessibilitySettings(context)
        }
        findCachedView(R.id.windowPermission)!!.setOnClickListener {
            reportEvent(KeyedTextHelper.resolveText(""))
            // As with the accessibility row, nothing is requested once overlay drawing is already
            // allowed.
            if (TextLockManager.canDrawOverlays()) return@setOnClickListener

            // This handler does not refresh the hint; the hint changes only when
            // updatePermissionHints runs again.
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {

                }

                // A denial only shows a short toast.
                override fun onDenied() {
                    ToastUtils.showShort(KeyedTextHelper.resolveText(""))
                }

            })
        }
        findCachedView(R.id.unlockSetting)!!.setOnClickListener {
            reportEvent(KeyedTextHelper.resolveText(""))
            // The reset screen opens only when TextLockManager allows a reset; otherwise a toast
            // is shown instead.
            if (TextLockManager.canResetLock()) {
                TextLockResetAct.start(context)
            } else {
                ToastUtils.showShort(KeyedTextHelper.resolveText(""))
            }
        }
        findCachedView(R.id.exemptDisturbTime)!!.setOnClickListener {
            reportEvent(KeyedTextHelper.resolveText(""))
            val activity = activity ?: ActivityUtils.getTopActivity()
            XPopup.Builder(context)
                .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .dismissOnTouchOutside(false)
                .asCustom(
                    TextLockExemptDisturbTimeDialog(activity) {
                        // The chosen entry's enumName updates the hint immediately and is also
                        // saved, so updateSwitchStates shows it the next time the view is built;
                        // its time becomes the cooldown.
                        findCachedView(R.id.exemptDisturbTime)!!.findViewById<TextView>(R.id.hint).text =
                            it.enumName.toString()
                        TextLockManager.setCooldownMillis(it.time)
                        TextLockManager.saveLockText(it.enumName)
                    }
                )
                .show()
        }

    }

    /**
     * Four-argument form for API 21 and later, which passes a default style resource to the
     * platform; it runs the same init block.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyle,
        defStyleRes
    )

    // Looks a view up by id and remembers it once found
    fun findCachedView(id: Int): View? {
        // Only non-null results are cached, so an id absent from the layout is searched again on
        // every call. Example: the first call for R.id.close goes to findViewById, and the second
        // is answered from the map.
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

    /**
     * Only the close ImageView gets the listener. If the layout has no R.id.close, the ?. call
     * skips it and nothing is attached.
     */
    fun setCloseEvent(listeners: () -> UnitType) {
        (findCachedView(R.id.close) as ImageView?)?.setOnClickListener { listeners.invoke() }
    }

    /**
     * Drops only the cached references. Later findCachedView calls fall back to findViewById and
     * refill the map, and listeners already set stay attached.
     */
    fun clearCache() {
        viewCache.clear()
    }

    /**
     * Reads both permission checks fresh each time and sets the colour and text of each permission
     * row's hint. It is public, so callers can run it again after permission state may have
     * changed. Color.parseColor throws IllegalArgumentException if the resolved text is not a
     * colour string.
     */
    fun updatePermissionHints() {
        val usageOn = TextLockManager.isAccessibilityEnabled(context)
        if (usageOn) {
            findCachedView(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(android.graphics.Color.parseColor(KeyedTextHelper.resolveText("")))
            findCachedView(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.text = KeyedTextHelper.resolveText("")
        } else {
            findCachedView(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(android.graphics.Color.parseColor(KeyedTextHelper.resolveText("")))
            findCachedView(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.text = KeyedTextHelper.resolveText("")
        }

        // The overlay row follows the same two-branch pattern, independent of the accessibility
        // result.
        val windowOn = TextLockManager.canDrawOverlays()
        if (windowOn) {
            findCachedView(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(android.graphics.Color.parseColor(KeyedTextHelper.resolveText("")))
            findCachedView(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.text = KeyedTextHelper.resolveText("")
        } else {
            findCachedView(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(android.graphics.Color.parseColor(KeyedTextHelper.resolveText("")))
            findCachedView(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.text = KeyedTextHelper.resolveText("")
        }
        // Every refresh, including the one during construction, also sends an analytics event.
        reportEvent("", KeyedTextHelper.resolveText(""))
    }
}
