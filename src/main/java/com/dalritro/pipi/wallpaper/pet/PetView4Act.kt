/*
 * A pet view placed inside an activity layout that implements PetHost, so PetMover can animate and
 * move it. Its position comes from the view's x and y. The movement border is the parent's
 * measured size, read in a posted runnable after layout. Touch drags the view within the screen
 * bounds, and on release PetMover.moveDown takes over again.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.PetHost
import unnamed.PetManager
import unnamed.PetMover

class PetView4Act @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), PetHost {
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var pet: PetBean? = null
    /**
     * Position is the view's float x or y, truncated to an int.
     */
    override fun getCurX() = x.toInt()
    override fun getCurY() = y.toInt()
    override fun getPetWidth(): Int {
        return measuredWidth
    }

    override fun getPetHeight(): Int {
        return measuredHeight
    }

    /**
     * These stay 0 until the posted runnable in init runs, so border queries before layout return
     * 0.
     */
    var parentWidth: Int = 0
    var parentHeight: Int = 0
    var recordDownTime: Long = 0L
    override fun getBorderWidth() = parentWidth
    override fun getBorderHeight() = parentHeight
    override fun getLottieView(): LottieAnimationView {
        return findViewById(R.id.lottiePet)
    }

    /**
     * Returns an empty string when no pet is set. Otherwise it joins the pet's directory and the
     * file name, with no separator added here.
     */
    override fun getAnimationPath(lottie: PetAnimLottie): String {
        pet?.let {
            val pm = PetManager
            return pm.getPetDir(it) + pm.getAnimationFileName(lottie)
        }
        return ""
    }

    fun setPet(pet: PetBean) {
        this.pet = pet
        // Assigning a pet starts motion at once.
        petAnimHelper.moveDown()
    }

    var lottieAnimationView: LottieAnimationView
    /**
     * Property initializers run before init, so PetMover gets this view before the layout is
     * inflated.
     */
    var petAnimHelper = PetMover(this)

    init {
        setBackgroundColor(Color.TRANSPARENT)
        LayoutInflater.from(context).inflate(R.layout.layout_pet_view_window, this)
        lottieAnimationView = findViewById(R.id.lottiePet)
        
        // 使用post延迟获取父容器尺寸
        post {
            // post defers this until the view is attached and measured, when parent and its size
            // are available.
            val group = parent as ViewGroup
            parentWidth = group.measuredWidth
            parentHeight = group.measuredHeight
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Cancels the running animation so it does not move the view while it is being
                // dragged.
                petAnimHelper.animator?.cancel()
                recordDownTime = System.currentTimeMillis()
                lastTouchX = event.rawX
                lastTouchY = event.rawY
            }

            MotionEvent.ACTION_MOVE -> {
                // Raw screen coordinates are used because local coordinates shift as the view
                // moves. For example, with last rawX 100 and new rawX 130, x 50 becomes 80.
                val dx = event.rawX - lastTouchX
                val dy = event.rawY - lastTouchY
                lastTouchX = event.rawX
                lastTouchY = event.rawY

                var resultX = this.x.toInt() + dx.toInt()
                var resultY = this.y.toInt() + dy.toInt()

                // 横向限制在屏幕范围内
                if (resultX < 0) {
                    resultX = 0
                } else if (resultX > ScreenUtils.getScreenWidth() - this.measuredWidth) {
                    // Example: with screen width 1080 and measuredWidth 200, x is capped at 880.
                    resultX = ScreenUtils.getScreenWidth() - this.measuredWidth
                }

                // 纵向限制在上下边距之内
                if (resultY < PetManager.dimens.topMargin) {
                    // The lower limit uses PetManager.dimens.height, not measuredHeight. With
                    // screen height 2000, bottomMargin 100 and height 300, y is capped at 1600.
                    resultY = PetManager.dimens.topMargin
                } else if (resultY > ScreenUtils.getScreenHeight() - PetManager.dimens.bottomMargin - PetManager.dimens.height) {
                    resultY =
                        ScreenUtils.getScreenHeight() - PetManager.dimens.bottomMargin - PetManager.dimens.height
                }

                this.x = resultX.toFloat()
                this.y = resultY.toFloat()
            }

            MotionEvent.ACTION_UP -> {
                // On release, control goes back to PetMover.
                petAnimHelper.moveDown()
            }
        }

        // Returning true for every event keeps the later MOVE and UP events of the gesture coming
        // to this view.
        return true
    }

    /**
     * Called by PetMover, this sets the position directly with no clamping.
     */
    override fun moveTo(x: Int, y: Int) {
        this.x = x.toFloat()
        this.y = y.toFloat()
    }

}
