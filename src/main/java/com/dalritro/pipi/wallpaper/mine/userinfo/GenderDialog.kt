/*
 * Bottom popup that offers two gender images. It highlights the one given to the constructor, and
 * on each tap it swaps both images and at once sends the choice through the gender-update request,
 * with itself as the callback. Success refreshes app state, passes a string to the listener and
 * dismisses. Failure sets selectedGender to 3, passes null and dismisses. Creation, each tap and
 * each show also send tracking events.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.content.Context
import android.widget.ImageView
import android.widget.Toast
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import org.json.JSONObject
import unnamed.ApiCallbacks
import unnamed.ApiRequestSender
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.GenderSelectListener
import unnamed.KeyedTextHelper

class GenderDialog: BaseBottomPopupView, ApiCallbacks.JsonCallback {

    lateinit var mContext: Context
    /**
     * Only used in onCreate to highlight an image. A value of 1 or 2 picks an image, and any other
     * value leaves both images as they are.
     */
    var gender = 0
    val listener: GenderSelectListener?

    private var selectedGender = 0 // 0:未选择 1:男 2:女 3:提交失败

    constructor(context: Context, gender: Int = 0, listener: GenderSelectListener? = null) : super(context) {
        this.mContext = context
        this.gender = gender
        this.listener = listener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_gender
    }

    override fun onCreate() {
        super.onCreate()
        // Writes false to a preferences flag each time the popup is created.
        SPUtils.getInstance().put(KeyedTextHelper.resolveText(""), false)
        EventTracker.上报事件(KeyedTextHelper.resolveText(""), EventTracker.buildTrackParams(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), null, KeyedTextHelper.resolveText("")))
        when (gender) {
            1 -> findViewById<ImageView>(R.id.boysImge).setImageResource(R.mipmap.bg_boy_checked)
            2 -> findViewById<ImageView>(R.id.girlImge).setImageResource(R.mipmap.bg_girl_checked)
        }
        findViewById<ImageView>(R.id.boysImge).setOnClickListener  { _ ->
            EventTracker.上报事件(KeyedTextHelper.resolveText(""), EventTracker.buildTrackParams(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")))
            findViewById<ImageView>(R.id.girlImge).setImageResource(R.mipmap.bg_girl_unselected)
            findViewById<ImageView>(R.id.boysImge).setImageResource(R.mipmap.bg_boy_checked)
            selectedGender = 1
            // Each tap submits right away, so two taps send two requests.
            submitGender()
        }
        findViewById<ImageView>(R.id.girlImge).setOnClickListener  { _ ->
            EventTracker.上报事件(KeyedTextHelper.resolveText(""), EventTracker.buildTrackParams(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")))
            findViewById<ImageView>(R.id.boysImge).setImageResource(R.mipmap.bg_boy_unselected)
            findViewById<ImageView>(R.id.girlImge).setImageResource(R.mipmap.bg_girl_checked)
            selectedGender = 2
            submitGender()
        }
        findViewById<ImageView>(R.id.close).setOnClickListener  { _ ->
            Toast.makeText(context, KeyedTextHelper.resolveText(""), Toast.LENGTH_SHORT).show()
            listener?.onGenderSelected(null)
            dismiss()
        }
    }

    // 提交选择的性别
    fun submitGender() {
        val jsonObj = JSONObject().apply {
            put(KeyedTextHelper.resolveText(""), selectedGender)
        }
        ApiRequestSender().updateGender(jsonObj, this)
    }

    override fun onShow() {
        super.onShow()

        EventTracker.上报事件(KeyedTextHelper.resolveText(""), EventTracker.buildTrackParams(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")))
        // Picks the toast by the current selectedGender. On a first show it is still 0, so the
        // else branch runs.
        when(selectedGender) {
            1 -> Toast.makeText(context, KeyedTextHelper.resolveText(""), Toast.LENGTH_SHORT).show()
            2 -> Toast.makeText(context, KeyedTextHelper.resolveText(""), Toast.LENGTH_SHORT).show()
            3 -> Toast.makeText(context, KeyedTextHelper.resolveText(""), Toast.LENGTH_SHORT).show()
            else -> Toast.makeText(context, KeyedTextHelper.resolveText(""), Toast.LENGTH_SHORT).show()
        }

    }

    override fun onSuccess(response: JSONObject?) {
        AppStateManager.refresh()
        // Only 1 gets its own string. A value of 2 or anything else falls to the else branch.
        when(selectedGender) {
            1 -> listener?.onGenderSelected(KeyedTextHelper.resolveText(""))
            else -> listener?.onGenderSelected(KeyedTextHelper.resolveText(""))
        }
        dismiss()
    }

    override fun onFailure(response: JSONObject?) {
        // 没提交成功也关闭
        selectedGender = 3
        listener?.onGenderSelected(null)
        dismiss()
    }
}
