/*
 * Builds a compound button that inflates a fixed layout into itself, applies optional XML
 * attributes for text, icon, icon visibility and text colour, then shows the button state. Child
 * views are looked up lazily, so every setter relies on the inflate in the constructor having run
 * first. showButton and showLoading toggle the same two visibilities plus the enabled flag, and a
 * separate map caches child lookups by id.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R

class AddWidgetButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    // 1. 使用 lazy 缓存子控件
    private val llButton: LinearLayout by lazy { findViewById(R.id.llButton) }
    private val ivIcon: ImageView by lazy { findViewById(com.telvalio.tcbz.R.id.ivIcon) }
    private val tvText: TextView by lazy { findViewById(com.telvalio.tcbz.R.id.tvText) }
    private val laLoading: LottieAnimationView by lazy { findViewById(R.id.laLoading) }

    init {
        // 2. 加载静态布局
        LayoutInflater.from(context).inflate(R.layout.layout_widget_add_button, this)

        // Without XML attributes this block is skipped, so the icon and text keep whatever the
        // layout file sets.
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.AddWidgetButton).apply {
                val text = getString(3) ?: ""
                val icon = getResourceId(1,R.mipmap.icon_play_widget_detail)
                val iconVisible = getInt(2, View.VISIBLE)
                val textColor = getColor(0,
                    Color.WHITE)
                ivIcon.visibility = iconVisible
                tvText.setTextColor(textColor)
                setText(text)
                setIcon(icon)
                recycle()
            }
        }
        // 3. 默认显示正常按钮
        showButton()
    }

    fun setIcon(@DrawableRes icon:Int) {
        ivIcon.setImageResource(icon)
    }

    fun setIconVisible(visible:Int) {
        ivIcon.visibility = visible
    }

    fun setText(text:String) {
        tvText.text = text
    }

    fun showButton() {
        this.isEnabled = true
        llButton.visibility = VISIBLE
        laLoading.visibility = GONE
    }

    /**
     * The view is marked disabled while the animation plays, and showButton re-enables it.
     */
    fun showLoading() {
        this.isEnabled = false
        llButton.visibility = GONE
        laLoading.visibility = VISIBLE
    }

    // 缓存重用的视图
    val viewCache = mutableMapOf<Int, View>()

    fun clearCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        // Returning null from the lambda exits the whole function, so missing ids are never
        // stored. A view that is found stays cached until clearCache, even if it is later removed.
        return viewCache.getOrPut(id) {
            // 在当前 View 内查找子视图
            findViewById<View?>(id) ?: return null
        }
    }
    
}
