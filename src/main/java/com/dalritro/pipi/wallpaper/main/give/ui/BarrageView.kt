/*
 * Scrolls a chain of user items, each a round avatar with a short name, from the right edge of
 * this view to the left at a constant speed over ten seconds. setData appends users and starts the
 * first item. While an item moves, it starts the next one once it has passed a third of the width,
 * as long as at most two children are present. It finds the next user from the index kept in its
 * tag and goes back to the start after the last user, so the items loop. Each item removes itself
 * when its animation ends.
 */
package com.dalritro.pipi.wallpaper.main.give.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.main.give.bean.UserInfo
import com.bumptech.glide.request.RequestOptions as CircleCropOptions
import com.bumptech.glide.Glide
import unnamed.KeyedTextHelper

class BarrageView : FrameLayout {
    /**
     * Shared by every running chain; it is read by index when each item is created.
     */
    private val userList = ArrayList<UserInfo>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    fun setData(data: ArrayList<UserInfo>) {
        userList.addAll(data)
        // Each call starts a separate chain at the first user.
        addBarrageItem(0)
    }

    private fun addBarrageItem(index: Int) {
         // An empty list stops a chain here, including after clearBarrage.
         if (userList.size <= 0) {
            return
        }
        // With 3 users, the item tagged 2 asks for 3, which goes back to 0.
        val view = createBarrageView(if (index >= userList.size) 0 else index)
        // 添加布局到父容器
        val layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_32)
        )
        addView(view, layoutParams)
        // 初始化View的水平位置在屏幕最右侧
         view.x = width.toFloat()
        // Example: with a width of 1080 the item moves from 1080 to -880, covering 1960 px in ten
        // seconds.
        animateView(view, view.x, 0F - width + 200)
    }

    private fun animateView(barrageView: View, fromX: Float, toX: Float) {
        val animator = ValueAnimator.ofFloat(fromX, toX)
        // This flag is kept per animation, so each item starts at most one successor.
        var canAddNext = true
        animator.addUpdateListener {
            val value = it.animatedValue
            barrageView.x = value as Float
            // If a third child is present, the item keeps moving and starts its successor on a
            // later frame, once a child has been removed and it is still at or past the mark (360
            // for a width of 1080).
            if (barrageView.x <= (width / 3f) && childCount <= 2 && canAddNext) {
                canAddNext = false
                val tag       = barrageView.tag
                addBarrageItem(tag as Int + 1)
            }

        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator?) {
            }

            override fun onAnimationEnd(p0: Animator?) {
                // 当String型文字飞过屏幕后，将View移除
                removeView(barrageView)
            }

            override fun onAnimationCancel(p0: Animator?) {

            }

            override fun onAnimationRepeat(p0: Animator?) {

            }
        })
        // 设置插值器，表示匀速动画
        animator.interpolator = LinearInterpolator()
        // 动画时长，这里设置10秒
        animator.duration = 10 * 1000L
        // 启动同步属性动画
        animator.start()
    }
    
    fun createBarrageView(index: Int): View {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_barrage_item, null)
        val iconUrl = userList[index].iconUrl
        Glide.with(context).load(iconUrl).apply(CircleCropOptions().circleCrop()).into(view.findViewById<ImageView>(R.id.userInfoIcon))
        val userName = userList[index].userName
        view.findViewById<TextView>(R.id.userName).text = (if (userName.length > 5) userName.substring(0,5) else userName) + KeyedTextHelper.decode("")
        // The index is stored so the animation can find the next user.
        view.tag = index
        return view
    }

    fun clearBarrage() {
        // With the list emptied first, any later attempt to start an item returns at the empty
        // check.
        userList.clear()
        clearAnimation()
        removeAllViews()
    }

}
