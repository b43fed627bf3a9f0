/*
 * Shows a centered popup for renaming the app entry at a given list position. On creation it logs
 * an event, fills the edit field with the current name, and wires the cancel, close and confirm
 * buttons. Confirming checks the typed text; an accepted name is logged, passed with the position
 * to AppNameCallback, and then the dialog closes.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_edit_app_name.view.*
import unnamed.EventTracker
import unnamed.KeyedTextHelper

class EditAppNameDialog(val activity: Activity, val layoutPosition: Int, val appName: String, val callback: AppNameCallback) :
    BaseCenterPopupView(activity) {


    override fun onCreate() {
        super.onCreate()
        EventTracker.logEvent(
            KeyedTextHelper.decode(""),
            EventTracker.buildParams(
                KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""),
                KeyedTextHelper.decode("")
            )
        )
        editAppNameEditText.setText(appName)
        // Puts the cursor after the last character, so for "Camera" the selection index is 6.
        editAppNameEditText.setSelection(editAppNameEditText.text.toString().length)
        editAppNameCancel.setOnClickListener { dismiss() }
        editAppNameClose.setOnClickListener { dismiss() }
        editAppNameSure.setOnClickListener { submitAppName() }
    }

    private fun submitAppName() {
        val appName = editAppNameEditText.text.toString()
        if (!TextUtils.isEmpty(appName)) {
            // Names of 10 or more characters are refused and the dialog stays open, while a
            // 9-character name passes.
            if (appName.length >= 10) {
                ToastUtils.showShort(KeyedTextHelper.decode(""))
                return
            }
            EventTracker.logEvent(
                KeyedTextHelper.decode(""),
                EventTracker.buildParams(
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode("")
                )
            )
            // Reports the position exactly as the constructor received it.
            callback.onAppNameChanged(layoutPosition, appName)
            dismiss()
        } else {
            // Empty text only shows a toast and leaves the dialog open.
            ToastUtils.showShort(KeyedTextHelper.decode(""))
        }
    }

    override fun getImplLayoutId() = R.layout.dialog_edit_app_name

    interface AppNameCallback {
        fun onAppNameChanged(layoutPosition: Int, appName: String)
    }

}
