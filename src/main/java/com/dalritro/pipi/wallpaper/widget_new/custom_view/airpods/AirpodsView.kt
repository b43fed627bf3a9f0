/*
 * Renders a battery card for left and right earbuds and a case, but fills in its content only when
 * a style is chosen. setStyle clears the children and matches the style code to an
 * AirpodsStyleEnum, falling back to Xiao. It then inflates view_airpods_style_1, sets that style's
 * images and text colours and starts loading a Lottie composition from assets. inflatedView
 * records that the content exists. setBattery and setName write into it and do nothing while it is
 * null, so setStyle must run first. Calling setStyle again re-inflates the layout, which drops any
 * battery or name already shown.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum
import unnamed.o32
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieComposition

class AirpodsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Set only by setStyle. Inflating with a parent returns the parent, so this holds the
     * AirpodsView itself, and the lookups search its children.
     */
    private var inflatedView: View? = null

    fun setBattery(battery: Int, isCharging: Boolean) {
        inflatedView?.run {
            // Drawable levels run from 0 to 10000, so a battery of 75 becomes level 7500. The same
            // value drives all three gauges and all three labels.
            val percentage = battery * 100
            val percentageText = "$battery%"
            // GONE rather than INVISIBLE, so hidden charge icons take up no space.
            val chargingVisibility = if (isCharging) View.VISIBLE else View.GONE
            findViewById<ImageView>(R.id.ivLeftBattery).drawable.level = percentage
            findViewById<ImageView>(R.id.ivRightBattery).drawable.level = percentage
            findViewById<ImageView>(R.id.ivCaseBattery).drawable.level = percentage
            findViewById<TextView>(R.id.tvLeftBattery).text = percentageText
            findViewById<TextView>(R.id.tvRightBattery).text = percentageText
            findViewById<TextView>(R.id.tvCaseBattery).text = percentageText
            findViewById<ImageView>(R.id.ivLeftCharge).visibility = chargingVisibility
            findViewById<ImageView>(R.id.ivRightCharge).visibility = chargingVisibility
            findViewById<ImageView>(R.id.ivCaseCharge).visibility = chargingVisibility
        }
    }

    fun setName(name: String) {
        inflatedView?.run {
            findViewById<TextView>(R.id.tvName).text = name
        }
    }

    fun setStyle(style: String) {
        // Drops the previous style's content so that repeated calls do not stack layouts.
        removeAllViews()
        var airpodsStyleEnum: AirpodsStyleEnum? = null
        // Takes the first entry whose widgetCode equals the given code; any unmatched code falls
        // back to Xiao just below.
        for (value in AirpodsStyleEnum.values()) {
            if (value.widgetCode == style) {
                airpodsStyleEnum = value
                break
            }
        }
        if (airpodsStyleEnum == null) {
            airpodsStyleEnum = AirpodsStyleEnum.Xiao
        }

        // Copied into a val so the lambdas below capture a non-null value; a captured var would
        // not smart-cast.
        val currentAirpodsStyleEnum = airpodsStyleEnum
        inflatedView = LayoutInflater.from(context).inflate(R.layout.view_airpods_style_1, this).apply {
            // The composition loads asynchronously from an asset path built around resName. When
            // it arrives, it is applied to the animationView found here.
            val animationView = findViewById<LottieAnimationView>(R.id.animationView)

            //给view一套动画
            LottieCompositionFactory.fromAsset(context, "${o32.想想想想畅转转玩玩转("")}${currentAirpodsStyleEnum.resName}${o32.想想想想畅转转玩玩转("")}").addListener { composition ->
                loadAnimation(animationView, currentAirpodsStyleEnum, composition)
            }

            //设置颜色
            when (currentAirpodsStyleEnum) {
                // Each handled style sets its own earbud, case, battery and charge images, a
                // battery text colour and a white name.
                AirpodsStyleEnum.Xiao -> {
                    findViewById<ImageView>(R.id.ivLeft).setImageResource(R.mipmap.ic_airpods_style_xiao_l)
                    findViewById<ImageView>(R.id.ivRight).setImageResource(R.mipmap.ic_airpods_style_xiao_r)
                    findViewById<ImageView>(R.id.ivCase).setImageResource(R.mipmap.ic_airpods_style_xiao_case)
                    findViewById<ImageView>(R.id.ivLeftBattery).setImageResource(R.drawable.bg_airpods_style_xiao_battery)
                    findViewById<ImageView>(R.id.ivRightBattery).setImageResource(R.drawable.bg_airpods_style_xiao_battery)
                    findViewById<ImageView>(R.id.ivCaseBattery).setImageResource(R.drawable.bg_airpods_style_xiao_battery)
                    findViewById<ImageView>(R.id.ivLeftCharge).setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)
                    findViewById<ImageView>(R.id.ivRightCharge).setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)
                    findViewById<ImageView>(R.id.ivCaseCharge).setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)
                    // parseColor throws IllegalArgumentException if the string is not in a format
                    // it recognises.
                    Color.parseColor(o32.想想想想畅转转玩玩转("")).let {
                        findViewById<TextView>(R.id.tvLeftBattery).setTextColor(it)
                        findViewById<TextView>(R.id.tvRightBattery).setTextColor(it)
                        findViewById<TextView>(R.id.tvCaseBattery).setTextColor(it)
                    }
                    findViewById<TextView>(R.id.tvName).setTextColor(Color.WHITE)
                }
                // Sets the same views as Xiao, using the taikongren resources.
                AirpodsStyleEnum.Taikongren -> {
                    findViewById<ImageView>(R.id.ivLeft).setImageResource(R.mipmap.ic_airpods_style_taikongren_l)
                    findViewById<ImageView>(R.id.ivRight).setImageResource(R.mipmap.ic_airpods_style_taikongren_r)
                    findViewById<ImageView>(R.id.ivCase).setImageResource(R.mipmap.ic_airpods_style_taikongren_case)
                    findViewById<ImageView>(R.id.ivLeftBattery).setImageResource(R.drawable.bg_airpods_style_taikongren_battery)
                    findViewById<ImageView>(R.id.ivRightBattery).setImageResource(R.drawable.bg_airpods_style_taikongren_battery)
                    findViewById<ImageView>(R.id.ivCaseBattery).setImageResource(R.drawable.bg_airpods_style_taikongren_battery)
                    findViewById<ImageView>(R.id.ivLeftCharge).setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)
                    findViewById<ImageView>(R.id.ivRightCharge).setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)
                    findViewById<ImageView>(R.id.ivCaseCharge).setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)
                    Color.parseColor(o32.想想想想畅转转玩玩转("")).let {
                        findViewById<TextView>(R.id.tvLeftBattery).setTextColor(it)
                        findViewById<TextView>(R.id.tvRightBattery).setTextColor(it)
                        findViewById<TextView>(R.id.tvCaseBattery).setTextColor(it)
                    }
                    findViewById<TextView>(R.id.tvName).setTextColor(Color.WHITE)
                }
                else -> {

                }

            }
        }
    }

    companion object {
        /**
         * Points image assets at a folder named around resName, attaches the composition, rewinds
         * to progress 0 and stops, so the view shows a still first frame rather than playing.
         */
        private fun loadAnimation(animationView: LottieAnimationView, style: AirpodsStyleEnum, composition: LottieComposition) {
            animationView.apply {
                imageAssetsFolder = "${o32.想想想想畅转转玩玩转("")}${style.resName}${o32.想想想想畅转转玩玩转("")}"
                setComposition(composition)
                progress = 0f
                cancelAnimation()
            }
        }
    }

}
