package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

/**
 * The bottom sheet that picks how often a picture widget turns to its next photo: one row per
 * interval; choosing one hands it to the callback and closes the sheet.
 */
class PicturePollingIntervalDialog(
    context: Context,
    private val onSelected: (PollingIntervalEnum) -> Unit
) : BaseBottomPopupView(context) {

    enum class PollingIntervalEnum(val time: Long, val enumName: String) {
        ThreeSecond(3000L, "3 s"),
        FiveSecond(5000L, "5 s"),
        TenSecond(10000L, "10 s"),
        ThirtySecond(30000L, "30 s"),
        OneMinute(60000L, "1 min")
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_picture_polling_interval

    override fun onCreate() {
        super.onCreate()
        val list = findViewById<LinearLayout>(R.id.llIntervals)
        val rowHeight = (48 * resources.displayMetrics.density).toInt()
        PollingIntervalEnum.values().forEach { item ->
            list.addView(TextView(context).apply {
                text = item.enumName
                gravity = Gravity.CENTER
                setTextColor(0xFF222222.toInt())
                setOnClickListener {
                    onSelected(item)
                    dismiss()
                }
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight))
        }
    }
}
