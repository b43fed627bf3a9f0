/*
 * Receives a broadcast carrying an integer request code under EXTRA_CODE and logs the raw value.
 * It then sends one tracking event for the AddWidgetRequestCode entry whose code matches,
 * attaching that entry's des. A code matching none of the four checked entries is only logged.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.EventTracker
import unnamed.KeyedTextHelper

class AddWidgetReceiver : BroadcastReceiver() {

    private fun trackRequest(code: AddWidgetRequestCode) {
        EventTracker.instance.trackEvent(
            KeyedTextHelper.decode(""),
            EventTracker.instance.copy(
                KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""),
                code.des
            )
        )
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent leaves codeInt null, which matches no entry. A missing extra gives 0,
        // which matches only an entry whose code is 0.
        val codeInt = intent?.getIntExtra(EXTRA_CODE, 0)
        Tag.infoTag(KeyedTextHelper.decode("") + codeInt)
        // Entries are compared in the order PUSH, QUICK_ENTRY, WEEK, ICON, and only the first
        // match is tracked.
        when {
            codeInt == AddWidgetRequestCode.PUSH.code -> {
                trackRequest(code = AddWidgetRequestCode.PUSH)
            }

            codeInt == AddWidgetRequestCode.QUICK_ENTRY.code -> {
                trackRequest(code = AddWidgetRequestCode.QUICK_ENTRY)
            }

            codeInt == AddWidgetRequestCode.WEEK.code -> {
                trackRequest(code = AddWidgetRequestCode.WEEK)
            }

            codeInt == AddWidgetRequestCode.ICON.code -> {
                trackRequest(code = AddWidgetRequestCode.ICON)
            }
        }
    }

    companion object {
        @JvmField
        val EXTRA_CODE = KeyedTextHelper.decode("")
    }

}
