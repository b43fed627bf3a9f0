/*
 * Trampoline activity that shortcuts pinned on API 26 and later point to. It reads the target
 * package name and activity name from the intent extras, then starts that activity in a new task
 * with no transition animation. A fresh launch and a re-delivered intent both go through the same
 * handler.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.KeyedTextHelper

/**
 * @Description: 中转页，启动快捷方式对应的目标应用
 */
class ShortcutsTransitAct : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_null_icon)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        // Posting to the decor view runs the launch only after the current onCreate or onNewIntent
        // call returns.
        window.decorView.post(Runnable { launchTarget(intent, this@ShortcutsTransitAct) })
    }

    companion object {
        private fun launchTarget(
            intent: Intent?,
            act: ShortcutsTransitAct
        ) {
            Tag.infoTag(KeyedTextHelper.resolveText(""))
            val packageName = intent?.getStringExtra(
                KeyedTextHelper.resolveText("")
            )
            val actName = intent?.getStringExtra(
                KeyedTextHelper.resolveText("")
            )
            // Nothing is launched unless both extras are present.
            if (packageName != null && actName != null) {
                val intent = Intent(KeyedTextHelper.resolveText(""))
                intent.addCategory(KeyedTextHelper.resolveText(""))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.component = ComponentName(packageName, actName)
                Tag.infoTag(KeyedTextHelper.resolveText(""))
                act?.startActivity(intent)
                act?.overridePendingTransition(0, 0)
                Tag.infoTag(KeyedTextHelper.resolveText(""))
            }
        }
    }
}
