/*
 * Builds the quick-start card widget in three sizes. inflateLayout picks a layout from the widget
 * code, and bindCards, called on that view with the same code, collects its TextViews and sets
 * icons, logo and titles for that size. Both methods check the 42 codes first, then the 44 codes,
 * and send any other code to the 22 layout and the small binder, so the two switches must stay in
 * step. The textViews list is shared state: bindCards adds to it and updateTextColor recolors only
 * what it holds, so text colors take effect only after binding. Background and alpha updates look
 * up ivBg directly and do nothing if the view lacks it.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.AlphaSetter
import unnamed.BackgroundColorApplier
import unnamed.ColorApplier
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

class QuickStartAlipayOrWeChatViewLogic {

    /**
     * Filled only by bindCards and never cleared in this class, so a second bindCards on the same
     * instance adds that view's TextViews to the ones already held.
     */
    private val textViews = mutableListOf<TextView>()

    /**
     * Only Quick_Start_Alipay_22 gets the first resource set. Every other code that reaches here,
     * Quick_Start_WeChat_22 and unmatched codes included, gets the second set.
     */
    private fun bindSmallCard(context: Context, view: View, widgetConfig: WidgetConfigEntity) {
        // ivIcon and tvTitle resolve through the imported com.telvalio.tcbz.R, while ivLogo and
        // the extra ids use com.dalritro.pipi.wallpaper.R.
        val ivIcon = view.findViewById<ImageView>(R.id.ivIcon)
        val ivLogo = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivLogo)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        when (widgetConfig.code) {
            WidgetType.Quick_Start_Alipay_22.code -> {
                ivIcon.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_alipay_scan)
                ivLogo.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_alipay_icon)
                tvTitle.text = StringDecoder.decode("")
            }

            else -> {
                ivIcon.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_scan)
                ivLogo.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_wechat_icon)
                tvTitle.text = StringDecoder.decode("")
            }
        }
    }

    private fun bindMediumCard(context: Context, view: View, widgetConfig: WidgetConfigEntity) {

    }

    /**
     * Expects the 44 layout with three icon and title pairs. Quick_Start_Alipay_44 gets one
     * resource set and any other code gets the second; ivIcon2 and ivIcon3 take different images
     * in each branch.
     */
    private fun bindLargeCard(context: Context, view: View, widgetConfig: WidgetConfigEntity) {
        val ivIcon = view.findViewById<ImageView>(R.id.ivIcon)
        val ivLogo = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivLogo)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)

        val ivIcon2 = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivIcon2)
        val tvTitle2 = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTitle2)
        val ivIcon3 = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivIcon3)
        val tvTitle3 = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTitle3)
        when (widgetConfig.code) {
            WidgetType.Quick_Start_Alipay_44.code -> {
                ivIcon.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_alipay_scan)
                ivLogo.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_alipay_icon)
                tvTitle.text = StringDecoder.decode("")

                ivIcon2.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_payment)
                tvTitle2.text = StringDecoder.decode("")

                ivIcon3.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_alipay_payment)
                tvTitle3.text = StringDecoder.decode("")
            }

            else -> {
                ivIcon.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_scan)
                ivLogo.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_wechat_icon)
                tvTitle.text = StringDecoder.decode("")

                ivIcon2.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_buscode)
                tvTitle2.text = StringDecoder.decode("")

                ivIcon3.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_payment)
                tvTitle3.text = StringDecoder.decode("")
            }
        }
    }

    fun inflateLayout(context: Context, widgetConfig: WidgetConfigEntity): View {
        // Each layout is inflated with a null root, so no parent is attached and the caller must
        // place the returned view.
        return when (widgetConfig.code) {
            WidgetType.Quick_Start_Alipay_42.code,
            WidgetType.Quick_Start_WeChat_42.code -> {
                LayoutInflater.from(context)
                    .inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_quick_start_alipay_or_wechat_42, null)
            }

            WidgetType.Quick_Start_Alipay_44.code,
            WidgetType.Quick_Start_WeChat_44.code -> {
                LayoutInflater.from(context)
                    .inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_quick_start_alipay_or_wechat_44, null)
            }

            else -> {
                LayoutInflater.from(context)
                    .inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_quick_start_alipay_or_wechat_22, null)
            }
        }
    }

    /**
     * Iterates the list gathered by bindCards rather than searching the given view, and passes
     * white to ColorApplier as the fallback color.
     */
    fun updateTextColor(view: View, it: ColorBean) {
        textViews.forEach { tv ->
            ColorApplier.applyColor(tv, it) { tv.setTextColor(Color.WHITE) }
        }
    }

    fun updateBackground(
        view: View,
        it: BackgroundColorChoose,
        bgColorBean: BackgroundColorChoose
    ) {
        // Returns without any change when the layout has no ivBg.
        val imageView = view.findViewById<ImageView>(R.id.ivBg) ?: return
        // The fallback parses bgColorBean.color with Color.parseColor, which accepts a string such
        // as "#FF0000" and throws IllegalArgumentException for text it cannot read.
        BackgroundColorApplier.applyBackground(view.context, imageView, it) {
            imageView.setBackgroundColor(
                Color.parseColor(bgColorBean.color)
            )
        }
    }

    fun updateBackgroundResource(view: View, alpha: Int) {
        val imageView = view.findViewById<ImageView>(R.id.ivBg)
        // The null check lets layouts without ivBg skip the alpha change.
        if (imageView != null) {
            AlphaSetter.setAlpha(imageView, alpha)
        }
    }

    fun bindCards(context: Context, view: View, widgetConfig: WidgetConfigEntity) {
        // The views are collected before binding, so the list holds every TextView in the inflated
        // layout, whatever text the binders then set.
        WidgetUtils.collectTextViews(view, textViews)

        // Uses the same code grouping as inflateLayout, so each binder finds the ids of the layout
        // that was inflated for this code.
        when (widgetConfig.code) {
            WidgetType.Quick_Start_Alipay_42.code,
            WidgetType.Quick_Start_WeChat_42.code -> {
                bindMediumCard(context, view, widgetConfig)
            }

            WidgetType.Quick_Start_Alipay_44.code,
            WidgetType.Quick_Start_WeChat_44.code -> {
                bindLargeCard(context, view, widgetConfig)
            }

            else -> {
                bindSmallCard(context, view, widgetConfig)
            }
        }
    }

}
