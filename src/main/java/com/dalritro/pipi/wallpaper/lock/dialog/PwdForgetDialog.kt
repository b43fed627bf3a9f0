/*
 * Shows a full-screen forgot-password popup whose content is a TextLockSecretProtectionView, and
 * the popup's only work is wiring that view's listener. Closing the view just dismisses, while a
 * successful verification sends 1 to setCallback and then dismisses, so 1 reaches the caller only
 * after verification.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView

/**
 * 忘记密码弹窗，内容由 TextLockSecretProtectionView 承载。
 */
class PwdForgetDialog(
    mContext: Context,
    var setCallback: (Int) -> Unit
) : BaseFullScreenPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pwd_forget
    }

    override fun onCreate() {
        super.onCreate()
        // Runs after super.onCreate, so the layout holding pwdProtectView is already inflated.
        setupProtectListener()
    }

    /**
     * 设置保护视图监听器
     */
    private fun setupProtectListener() {
        findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView).setSecretProtectionListener(
            object : TextLockSecretProtectionView.SecretProtectionListener {
                override fun onClose() {
                    dismiss()
                }

                override fun onVerified() {
                    // 1 is the only value this popup sends, while onClose dismisses without
                    // calling back.
                    setCallback.invoke(1)
                    dismiss()
                }
            }
        )
    }

    fun isDefaultFeatureEnabled(): Boolean {
        return false
    }
}
