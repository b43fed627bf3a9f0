/*
 * Hosts the text lock settings view: the page finishes when the view's close event fires, and the
 * view's permission hints are refreshed on every onResume.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.UnitType

/** The text lock settings page: TextLockParameterView with its switches and permissions. */
class TextLockParameterActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_text_lock_parameter

    override fun initView() {
        super.initView()
        findViewById<TextLockParameterView>(R.id.textLockParameterView).setCloseEvent {
            finish()
            // The close lambda ends with UnitType, which becomes its result.
            UnitType
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on each return to the page, so the hints reflect permissions changed while the page
        // was in the background.
        findViewById<TextLockParameterView>(R.id.textLockParameterView).updatePermissionHints()
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, TextLockParameterActivity::class.java)
            // A non-Activity context has no task to start into, so NEW_TASK is added.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
