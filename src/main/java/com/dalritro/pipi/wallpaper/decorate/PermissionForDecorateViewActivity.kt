/*
 * Walks the user through two permissions, drawing over other apps and an enabled accessibility
 * service, and reports the result to DecorateManager when the screen is destroyed. Each onStart
 * re-checks both permissions, restyles each card as granted or pending, and closes the screen once
 * both hold. The card buttons send the user to the system overlay request or to accessibility
 * settings. On return, onStart runs the checks again. Back presses from the system key and the
 * title bar both go through handleBack, which may show a retention dialog on certain ROMs.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.Intent
import android.graphics.Color
import android.os.Build

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import com.dalritro.pipi.wallpaper.base.constants.Tag

import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_permission_for_decorate_view.*

import unnamed.AccessibilityHelper
import unnamed.AppLifecycleTracker
import unnamed.Callback3
import unnamed.DecorateManager
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.LinkOpener

class PermissionForDecorateViewActivity : BaseActivity() {

    /**
     * 悬浮窗权限
     * @return 是否获取到了权限
     */
    private fun updateFloatPermissionUi(): Boolean {
        // The state is read fresh on every call and never cached, so the card always matches the
        // system at the moment onStart runs.
        val hasFloatPermission = hasFloatPermission()
        if (hasFloatPermission) {
            clFloat.setBackgroundResource(R.drawable.bg_white_c16)
            img31.setImageResource(R.mipmap.ic_permission_decorate_float_black)
            tv31.setTextColor(Color.parseColor(KeyedTextHelper.getText("")))
            tv32.setTextColor(Color.parseColor(KeyedTextHelper.getText("")))
            tv32.setText(KeyedTextHelper.getText(""))
            tvFloat.setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            tvFloat.text = ""
            tvFloat.setClickable(false)

            // This fires on every onStart where the permission already holds, so repeated visits
            // log repeated events.
            EventTracker.track(
                KeyedTextHelper.getText(""),
                EventTracker.buildEvent(
                    KeyedTextHelper.getText(""),
                    KeyedTextHelper.getText(""),
                    KeyedTextHelper.getText(""),
                    KeyedTextHelper.getText("")
                )
            )
            // The returned flag is combined with the accessibility result in onStart to decide
            // whether the screen can close.
            return true
        } else {
            // The pending branch reverses every change made by the granted branch: background,
            // icon, colors, text and clickability. A card can therefore switch back if the
            // permission is revoked between visits.
            clFloat.setBackgroundResource(R.drawable.bg_5687ff_c16)
            img31.setImageResource(R.mipmap.ic_permission_decorate_float)
            tv31.setTextColor(Color.parseColor(KeyedTextHelper.getText("")))
            tv32.setTextColor(Color.parseColor(KeyedTextHelper.getText("")))
            tv32.setText(
                SpanUtils.with(tv2)
                    .append(KeyedTextHelper.getText(""))
                    .append(
                        resources.getString(
                            R.string.app_name
                        )
                    )
                    .setForegroundColor(Color.parseColor(KeyedTextHelper.getText("")))
                    .append(KeyedTextHelper.getText(""))
                    .create()
            )
            tvFloat.setBackgroundResource(R.drawable.bg_white_c16)
            tvFloat.text = KeyedTextHelper.getText("")
            tvFloat.setClickable(true)
            return false
        }
    }

    private fun hasFloatPermission(): Boolean {
        // Below API 23 (M), the overlay permission is granted at install time, so the check
        // short-circuits to true. From 23 on, PermissionUtils answers.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    /**
     * 无障碍权限
     * @return 是否获取到了权限
     */
    private fun updateAccessibilityUi(): Boolean {
        // This is the same check isPermissionsGranted uses, so the card state and the final
        // outcome reported in onDestroy agree.
        val isAccessibilityServiceEnabled =
            DecorateManager.isAccessibilityServiceEnabled(this@PermissionForDecorateViewActivity)
        if (isAccessibilityServiceEnabled) {
            clAccessible.setBackgroundResource(R.drawable.bg_white_c16)
            img21.setImageResource(R.mipmap.ic_permission_decorate_accessible_black)
            tv21.setTextColor(Color.parseColor(KeyedTextHelper.getText("")))
            tv22.setTextColor(Color.parseColor(KeyedTextHelper.getText("")))
            tv22.setText(KeyedTextHelper.getText(""))
            tvAccessible.setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            tvAccessible.text = ""
            tvAccessible.setClickable(false)

            EventTracker.track(
                KeyedTextHelper.getText(""),
                EventTracker.buildEvent(
                    KeyedTextHelper.getText(""),
                    KeyedTextHelper.getText(""),
                    KeyedTextHelper.getText(""),
                    KeyedTextHelper.getText("")
                )
            )
            return true
        } else {
            // The pending styling mirrors the overlay card, with the accessibility icon and texts.
            clAccessible.setBackgroundResource(R.drawable.bg_5687ff_c16)
            img21.setImageResource(R.mipmap.ic_permission_decorate_accessible)
            tv21.setTextColor(Color.parseColor(KeyedTextHelper.getText("")))
            tv22.setTextColor(Color.parseColor(KeyedTextHelper.getText("")))
            tv22.setText(
                SpanUtils.with(tv2)
                    .append(KeyedTextHelper.getText(""))
                    .append(
                        "" + resources.getString(
                            R.string.app_name
                        ) + ""
                    )
                    .setForegroundColor(Color.parseColor(KeyedTextHelper.getText("")))
                    .append(KeyedTextHelper.getText(""))
                    .create()
            )
            tvAccessible.setBackgroundResource(R.drawable.bg_white_c16)
            tvAccessible.text = KeyedTextHelper.getText("")
            tvAccessible.setClickable(true)
            return false
        }
    }

    private fun showRetainDialog() {
        // BACK closes the screen directly, bypassing handleBack, so onDestroy reports failure
        // while a permission is still missing. COURSE opens the accessibility help page and keeps
        // this screen open.
        val dialog = XPopup.Builder(this)
            .asCustom(
                RetainUser4DecoratePermissionDialog(
                    this,
                    object : Callback3<RetainUser4DecoratePermissionDialog.EventType> {
                        override fun call(type: RetainUser4DecoratePermissionDialog.EventType) {
                            when (type) {
                                RetainUser4DecoratePermissionDialog.EventType.BACK -> {
                                    finish()
                                }

                                RetainUser4DecoratePermissionDialog.EventType.COURSE -> {
                                    showPermissionDialog()
                                }

                                else -> {

                                }
                            }
                        }

                    })
            )
        dialog.show()
    }

    private fun showPermissionDialog() {
        // Only the help page is opened here. No permission state changes until the next onStart
        // check.
        AccessibilityHelper.openPage(this)
    }

    fun isPermissionsGranted(): Boolean {
        // Both permissions must hold. handleBack and onDestroy use this as the single success
        // condition.
        return hasFloatPermission() && DecorateManager.isAccessibilityServiceEnabled(this@PermissionForDecorateViewActivity)
    }

    fun handleBack() {
        // Outside the listed ROMs, or once both permissions hold, back falls through to the normal
        // activity behavior.
        if (isSpecialRom() && !isPermissionsGranted()) {
            showRetainDialog()
        } else
            super.onBackPressed()
    }

    fun isSpecialRom(): Boolean {
        // The ROM name is logged on every call, which means on every back press.
        Tag.infoTag(KeyedTextHelper.getText("") + RomUtils.getRomInfo().name)
        // True for Huawei, Oppo, Vivo or Xiaomi, or for a ROM whose name equals the keyed text.
        return RomUtils.isHuawei() ||
                KeyedTextHelper.getText("") == RomUtils.getRomInfo().name ||
                RomUtils.isOppo() ||
                RomUtils.isVivo() ||
                RomUtils.isXiaomi()
    }

    override fun onBackPressed() {
        // Routing the system back key here gives it the same retention logic as the title back
        // button.
        handleBack()
    }

    /**
     * 销毁权限流程
     */
    override fun onDestroy() {
        // Exactly one of grant or fail is reported per destruction, whichever path closed the
        // screen: back, dialog, or the auto-finish in onStart.
        super.onDestroy()
        if (isPermissionsGranted()) {
            DecorateManager.grantPermissionRequest()
        } else {
            DecorateManager.failPermissionRequest()
        }
    }

    override fun onStart() {
        // onStart also runs when the user returns from the system settings screens, so the
        // permission checks repeat after each round trip.
        super.onStart()
        EventTracker.track(
            KeyedTextHelper.getText(""),
            EventTracker.buildEvent(
                KeyedTextHelper.getText(""),
                KeyedTextHelper.getText(""),
                null,
                KeyedTextHelper.getText("")
            )
        )
        // Both results are stored in separate values before testing. This ensures both cards are
        // always restyled; a short-circuit would skip the overlay card update.
        val isGranted4AccessibilityPermission = updateAccessibilityUi()
        val isGranted4FloatPermission = updateFloatPermissionUi()
        // Closing here leads to onDestroy, which then reports the grant.
        if (isGranted4AccessibilityPermission && isGranted4FloatPermission) finish()
    }

    override fun initView() {
        super.initView()
        // These texts are the initial content. The first onStart overwrites tv22 and tv32 through
        // the update methods.
        tv22.setText(
            KeyedTextHelper.getText("") + StringUtils.getString(R.string.app_name) + KeyedTextHelper.getText("")
        )
        tv32.setText(
            KeyedTextHelper.getText("") + StringUtils.getString(R.string.app_name) + KeyedTextHelper.getText("")
        )
        tvTitle.setText(KeyedTextHelper.getText(""))
    }

    override fun bindClickListeners() {
        llBackTitle?.setOnClickListener { v ->
            EventTracker.track(
                KeyedTextHelper.getText(""),
                EventTracker.buildEvent(
                    KeyedTextHelper.getText(""),
                    KeyedTextHelper.getText(""),
                    KeyedTextHelper.getText(""),
                    KeyedTextHelper.getText("")
                )
            )
            // The title back button shares the system back path, including the retention dialog.
            handleBack()
        }
        tvFloat.setOnClickListener { v ->
            EventTracker.track(
                KeyedTextHelper.getText(""),
                EventTracker.buildEvent(
                    KeyedTextHelper.getText(""),
                    KeyedTextHelper.getText(""),
                    KeyedTextHelper.getText(""),
                    KeyedTextHelper.getText("")
                )
            )
            // When the permission is already held, a click only logs the event.
            if (hasFloatPermission().not()) {
                // This is called before handing off to a system screen, together with a spoken
                // hint for the overlay scene.
                AppLifecycleTracker.setSkipAdOnResume()
                VoiceHintHelper.playVoiceHint(this, VoiceHintHelper.SceneType.FLOAT)
                // Granting needs no action here, because the next onStart re-check restyles the
                // card. Denial only shows a toast.
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                    }

                    override fun onDenied() {
                        ToastUtils.showShort(
                            KeyedTextHelper.getText("")
                        )
                    }

                })
            }
        }
        tvAccessible.setOnClickListener { v ->
            EventTracker.track(
                KeyedTextHelper.getText(""),
                EventTracker.buildEvent(
                    KeyedTextHelper.getText(""),
                    KeyedTextHelper.getText(""),
                    KeyedTextHelper.getText(""),
                    KeyedTextHelper.getText("")
                )
            )
            // There is no result callback for accessibility settings. The new state is picked up
            // by onStart once the user comes back.
            if (!DecorateManager.isAccessibilityServiceEnabled(this@PermissionForDecorateViewActivity)) {
                AppLifecycleTracker.setSkipAdOnResume()
                VoiceHintHelper.playVoiceHint(this, VoiceHintHelper.SceneType.ACCESSIBILITY)
                // Like the overlay button, this marks AppLifecycleTracker and plays the matching
                // voice hint before leaving.
                DecorateManager.openAccessibilitySettings(this@PermissionForDecorateViewActivity)
            }
        }
        tvQQGroup.setOnClickListener { v ->
            LinkOpener.openLink(this@PermissionForDecorateViewActivity, LinkType.QQ_GROUP)
        }
        tvCourse.setOnClickListener { v ->
            this.startActivity(Intent(this, Course4DecorateAct::class.java))
        }
    }

    override fun getLayoutId(): Int {
        // The synthetic view references used above, such as clFloat and tvAccessible, resolve
        // against this layout.
        return R.layout.activity_permission_for_decorate_view
    }
}
