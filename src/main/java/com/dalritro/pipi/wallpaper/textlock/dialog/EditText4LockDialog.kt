/*
 * Shows a bottom popup with a text field and a tappable label. Tapping the label or pressing the
 * keyboard's done action both run the same submit step. That step hands non-empty input to the
 * caller's callBack and closes the popup; otherwise the popup stays open.
 */
package com.dalritro.pipi.wallpaper.textlock.dialog

import android.content.Context
import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.textlock.R

import unnamed.KeyedTextHelper

class EditText4LockDialog(
    context: Context,
    var callBack: (String) -> Unit
) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_edittext_for_lock
    }

    override fun onCreate() {
        super.onCreate()
        val tvL = findViewById<TextView>(R.id.tvLockDialog)
        val close = findViewById<EditText>(R.id.edtLockDialog)
        tvL.setOnClickListener {
            submitInput()
        }

        // Returning true only for the done action marks it as handled; every other action returns
        // false and falls through.
        close.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitInput()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    // Passes the trimmed input to the callback, or shows a toast when it is empty.
    private fun submitInput() {
        val edtL = findViewById<EditText>(R.id.edtLockDialog)
        val r = edtL.text.toString().trim()
        // Because the text is trimmed first, whitespace-only input counts as empty and is rejected
        // here.
        if (!TextUtils.isEmpty(r)) {
            this.callBack.invoke(r)
            dismiss()
        } else {
            ToastUtils.showShort(KeyedTextHelper.resolveText(""), *arrayOf<Any>())
        }
    }
}
