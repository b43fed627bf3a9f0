/*
 * Shows a full-screen preview of one ThemeBean and lets the user open its detail screen. onCreate
 * first fills the views from item, then attaches the click handlers, then notifies GuideManager.
 * Tapping the theme card logs an event, starts ThemeDetailAct with the theme id and dismisses.
 * Tapping the surrounding layout only dismisses. onDismiss logs a closing event whichever of these
 * paths closed the popup.
 */
package com.dalritro.pipi.wallpaper.theme.guide

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.EventTracker
import unnamed.GuideManager
import com.bumptech.glide.Glide
import unnamed.StringDecoder

class ThemeListHintDialog(var mContext: Context, val item: ThemeBean) :
    BaseFullScreenPopupView(mContext) {

    override fun getImplLayoutId(): Int = R.layout.dialog_theme_list_hint_guide

    private fun initDialogViews() {

        trackEvent(
            eventId = "",
            eventName = StringDecoder.decode("")
        )

        // Taps on the background layout close the guide without opening details. Taps on
        // themeContainer are handled by its own listener below.
        findViewById<ConstraintLayout>(R.id.dialogLayout).setOnClickListener {
            dismiss()
        }

        findViewById<ConstraintLayout>(R.id.themeContainer).setOnClickListener {

            trackEvent(
                eventId = StringDecoder.decode(""),
                eventName = StringDecoder.decode("")
            )

            mContext.startActivity(
                Intent(
                    mContext,
                    ThemeDetailAct::class.java
                ).apply {
                    // The id is stored as a String, so it has to be read back as a String under
                    // the same key.
                    putExtra(ThemeDetailAct.getThemeIdKey(), item.id.toString())
                }
            )

            dismiss()
        }
    }


    private fun trackEvent(eventId: String, eventName: String) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                eventId,
                eventName
            )
        )
    }

    private fun loadContent() {
        Glide.with(context)
            .load(item.coverImg)
            .into(findViewById<ImageView>(R.id.imgCover))

        // The avatar is requested only when both author and headUrl are non-null. Otherwise
        // imgAuthor keeps whatever the layout gives it.
        item.author?.headUrl?.let {
            Glide.with(context)
                .load(it)
                .placeholder(R.drawable.place_holder_c12)
                .into(findViewById<CircleImageView>(R.id.imgAuthor))
        }

        // Null fields are shown as empty text instead of leaving the view unset.
        findViewById<TextView>(R.id.tvName).text = item.themeTitle ?: ""
        findViewById<TextView>(R.id.tvAuthor).text = item.author?.name ?: ""
        findViewById<TextView>(R.id.tvUseInfo).text = item.usedCountStr ?: ""

        // Only the exact value 1 shows the VIP badge. A value of 0 or any other value hides it
        // with GONE, which also removes the space it takes up.
        if (item.vipFeatures == 1) {
            findViewById<ImageView>(R.id.vipLogo).visibility = VISIBLE
        } else {
            findViewById<ImageView>(R.id.vipLogo).visibility = GONE
        }
    }

    override fun onCreate() {
        super.onCreate()
        loadContent()
        initDialogViews()
        GuideManager.onThemeListGuideShow()
    }

    /**
     * Runs on dismissal, so the close event is logged here for both click paths, including after
     * the details screen has been started. It is logged before super.onDismiss is called.
     */
    override fun onDismiss() {
        trackEvent(
            eventId = StringDecoder.decode(""),
            eventName = StringDecoder.decode("")
        )
        super.onDismiss()
    }
}
