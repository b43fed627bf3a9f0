/*
 * Full-screen popup that hosts the pwdProtectView secret-protection view and reports a successful
 * verification to its caller. onCreate wires the view's listener after the base setup. Closing
 * only dismisses, while verifying calls setCallback with 1 first and then dismisses.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView

/**
 * 密码保护弹框
 */
class PwdProtectDialog(mContext: Context,
                       setCallback: (Int) -> Unit) : BaseFullScreenPopupView(mContext) {

    val viewCache = mutableMapOf<Int, View>()

    /**
     * The listener reads this when onVerified fires, so a callback assigned after construction
     * still takes effect.
     */
    var setCallback: (Int) -> Unit = setCallback

    override fun getImplLayoutId(): Int = R.layout.dialog_pwd_protect

    override fun onCreate() {
        super.onCreate()
        initSecretProtectionListener()
    }

    private fun initSecretProtectionListener() {
        (findCachedView(R.id.pwdProtectView) as TextLockSecretProtectionView).setSecretProtectionListener(
            object : TextLockSecretProtectionView.SecretProtectionListener {
                override fun onClose() {
                    dismiss()
                }

                override fun onVerified() {
                    setCallback.invoke(1)
                    dismiss()
                }

            }
        )
    }

    fun isTouchThrough(): Boolean = false

    override fun clearFindViewByIdCache() {
        viewCache.clear()
    }


    /**
     * Memoizes findViewById per id. A missing view (null) is not stored, so it is looked up again
     * on the next call.
     */
    override fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View?>(id)?.also {
            viewCache[id] = it
        }
    }
}
