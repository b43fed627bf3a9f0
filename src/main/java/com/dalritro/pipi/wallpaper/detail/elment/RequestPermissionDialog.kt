/*
 * Shows a centered two-button dialog. The left button only dismisses. The right button builds an
 * Intent carrying this app's package name, starts it from myContext and then dismisses.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback3
import unnamed.KeyedTextHelper

class RequestPermissionDialog(var myContext: Context) : BaseCenterPopupView(myContext) {
    /**
     * Set through withDialogCallBack.
     */
    var dialogCallBack: Callback3<String>? = null

    override fun onCreate() {
        super.onCreate()
        val leftTv = findViewById<TextView>(R.id.tvLeft)
        val rightTv = findViewById<TextView>(R.id.tvRight)


        leftTv.setOnClickListener {
            dismiss()
        }

        rightTv.setOnClickListener {
            val intent = Intent()
            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a myContext that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The first branch passes the package name as the data Uri; the second names an
            // explicit component class and passes the package name as an extra.
            if (Build.VERSION.SDK_INT >= 9) {
                intent.action = KeyedTextHelper.decode("")
                val uri: Uri = Uri.fromParts(KeyedTextHelper.decode(""), myContext.packageName, null)
                intent.data = uri
            } else if (Build.VERSION.SDK_INT <= 8) {
                intent.action = KeyedTextHelper.decode("")
                intent.setClassName(
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode("")
                )
                intent.putExtra(KeyedTextHelper.decode(""), myContext.packageName)
            }
            // Dismissal comes after the launch, so if startActivity throws, the dialog stays open.
            myContext.startActivity(intent)
            dismiss()
        }
    }


    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_request_permission
    }


    /**
     * Returns this so the call can be chained after construction.
     */
    fun withDialogCallBack(callBack: Callback3<String>?):RequestPermissionDialog{
        this.dialogCallBack = callBack
        return this
    }
}
