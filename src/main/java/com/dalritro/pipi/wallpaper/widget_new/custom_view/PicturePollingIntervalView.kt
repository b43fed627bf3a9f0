/*
 * Shows a polling-interval setting as a tappable row. updateInterval stores an
 * EditConfig.PicturePollingInterval and shows the name of the matching option. A tap opens a
 * PicturePollingIntervalDialog whose choice is written back into that same object, shown in the
 * label and reported to listener. Call updateInterval before the user can tap; otherwise a choice
 * only changes the label and fires the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.lxj.xpopup.XPopup

class PicturePollingIntervalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var interval: EditConfig.PicturePollingInterval? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_picture_polling_interval, this)

        setOnClickListener {
            showIntervalDialog(context, this)
        }
    }

    fun updateInterval(interval: EditConfig.PicturePollingInterval) {
        this.interval = interval

        // The label comes from the PollingIntervalEnum entry whose time equals the stored value,
        // and with no match the label is blank.
        val pollingIntervalEnum =
            PicturePollingIntervalDialog.PollingIntervalEnum.values()
                .find { it.time == interval.interval }

        findViewById<TextView>(R.id.tvInterval)?.text = pollingIntervalEnum?.enumName ?: ""
    }

    companion object {

        private fun showIntervalDialog(context: Context, view: PicturePollingIntervalView) {
            // Taps are ignored when the view's context is not an Activity.
            val currentActivity = context as? Activity ?: return
            XPopup.Builder(currentActivity)
                .dismissOnBackPressed(false)
                .enableDrag(false)
                .isDestroyOnDismiss(false)
                .dismissOnTouchOutside(false)
                .asCustom(PicturePollingIntervalDialog(context) {
                    // This changes the object passed to updateInterval in place, so any holder of
                    // it sees the new time; the listener gets no arguments and must read the value
                    // from there.
                    view.interval?.apply {
                        this.interval = it.time
                    }
                    view.findViewById<TextView>(R.id.tvInterval)?.text = it.enumName
                    view.listener?.onIntervalChanged()
                })
                .show()
        }

    }

    interface OnIntervalChangedListener {
        fun onIntervalChanged()
    }

    var listener: OnIntervalChangedListener? = null
}
