/*
 * Shows a panel with avatar, battery level, free text, date and time, each drawn by a gradient
 * text view or image view. The date and time are filled once during construction. The setters
 * update the other parts when called. Every view is fetched through findCachedView, which
 * remembers each lookup in viewCache. setTextColor gives the four text views a gradient from the
 * given colour to one end colour shared by the whole panel.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.flyjingfish.gradienttextviewlib.GradientTextView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Calendar
import unnamed.DesktopAudioWidgetManager
import unnamed.KeyedTextHelper
import unnamed.WidgetUtils

class XPanelSmartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): ConstraintLayout(context, attrs) {

    /**
     * Declared above the init block on purpose: init calls updateDateTime, which uses this map, so
     * it must already be initialised.
     */
    var viewCache = mutableMapOf<Int,View>()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_xpanel_smart,this)
        updateDateTime()
    }

    /**
     * Parsed once per instance from resolved text; Color.parseColor throws
     * IllegalArgumentException if the text is not a colour it accepts.
     */
    private val gradientEndColor = Color.parseColor(KeyedTextHelper.resolveText(""))

    /**
     * Private and called only from init, so both texts show the moment the view was built.
     */
    private fun updateDateTime() {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        // Date and time come from the same calendar, so they describe one instant; their patterns
        // are resolved through KeyedTextHelper.
        val date: CharSequence = android.text.format.DateFormat.format(KeyedTextHelper.resolveText(""), calendar)
        val gradientTextView = findCachedView(R.id.tvDate) as GradientTextView
        gradientTextView.text = date
        val timeStr: CharSequence = android.text.format.DateFormat.format(KeyedTextHelper.resolveText(""), calendar)
        val tvTime = findCachedView(R.id.tvTime) as GradientTextView
        tvTime.text = timeStr
    }

    /**
     * The avatar is shown first and then handled by itemType: -1 hides it, and 1 sets the named
     * avatar's resource if findCustomAvatar finds one, otherwise keeping the previous image. 0
     * loads the image from filePath, and any other value leaves the current image visible.
     */
    fun setAvatar(avatarBean: CustomAvatarBean){
        val avatar = findCachedView(R.id.ivAvatar) as CircleImageView
        avatar.visibility = View.VISIBLE
        when(avatarBean.itemType) {
            -1 ->(findCachedView(R.id.ivAvatar) as CircleImageView).visibility = View.GONE
            1 -> DesktopAudioWidgetManager.findCustomAvatar(avatarBean.resName)?.also {
                (findCachedView(R.id.ivAvatar) as CircleImageView).setImageResource(it.resId)
            }
            0 -> WidgetUtils.setImageFromPath(avatarBean.filePath,findCachedView(R.id.ivAvatar) as CircleImageView)
        }
    }

    /**
     * For example, 75 shows "75%" and sets progress to 75f.
     */
    fun setBattery(battery:Int){
        (findCachedView(R.id.tvBattery) as GradientTextView).text = "$battery%"
        (findCachedView(R.id.pbBattery) as CircularProgressBar).progress = battery.toFloat()
    }

    fun setText(text:String){
        (findCachedView(R.id.tvText) as GradientTextView).text = text
    }

    /**
     * All four text views get the same two-stop gradient, so only the start colour varies between
     * calls.
     */
    fun setTextColor(colorStart:Int){
        (findCachedView(R.id.tvText) as GradientTextView).gradientColors = intArrayOf(colorStart, gradientEndColor)
        (findCachedView(R.id.tvBattery) as GradientTextView).gradientColors = intArrayOf(colorStart, gradientEndColor)
        (findCachedView(R.id.tvDate) as GradientTextView).gradientColors = intArrayOf(colorStart, gradientEndColor)
        (findCachedView(R.id.tvTime) as GradientTextView).gradientColors = intArrayOf(colorStart, gradientEndColor)
    }

    /**
     * Lookups that fail return null without caching, so they are retried on the next call.
     */
    fun findCachedView(id:Int):View?{
        var view = viewCache[id]
        if(view == null){
            view = findViewById(id)
            if(view == null){
                return null
            }else{
                viewCache[id] = view
            }
        }
        return view
    }
    fun clearViewCache(){
        viewCache.clear()
    }
}
