/*
 * Shows a pet as a floating overlay window that the user can drag, tap or leave to the PetMover
 * animator. The touch listener, the PetHost overrides and moveTo all read and write the same
 * lazily created layout params, so dragging and animation move one shared x/y position. Each move
 * is pushed to the screen through updateViewLayout. Order matters: show adds the view before
 * starting moveDown, and every press or hide cancels the running animator first so it cannot fight
 * the drag or touch a removed view.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.KeyedTextHelper
import unnamed.PetHost
import unnamed.PetManager
import unnamed.PetMover

// 悬浮窗宠物
class PetView4Float(var context: Context, var petBean: PetBean): PetHost{
    /**
     * Inflated with no parent; it is attached only when show calls addView.
     */
    var rootView: ViewGroup = LayoutInflater.from(context).inflate(R.layout.layout_pet_view_window, null) as ViewGroup
    private val windowManager:Lazy<WindowManager> = lazy {
        context.getSystemService(KeyedTextHelper.decode("")) as WindowManager
    }
    /**
     * Created once on first use; every position read and write goes through this one object.
     */
    private val layoutParams:Lazy<WindowManager.LayoutParams> = lazy {
        createLayoutParams()
    }
    private fun getWindowManager() = windowManager.value
    /**
     * The mover gets this host and works only through the PetHost overrides below.
     */
    private var animController = PetMover(this)
    /**
     * Set on press and compared on release to tell a tap from a drag.
     */
    var lastDownTime:Long = 0

    init {
        setupTouchListener()
    }

    private fun getLayoutParams() = layoutParams.value
    private fun pushBeanToService(){
        val r = PetManager
        r.stopAll()
        r.binderRef?.get()?.showDialog(petBean)
    }
    private fun setupTouchListener(){
        rootView.setOnTouchListener(object: View.OnTouchListener{
            // Previous raw screen coordinates, so each move applies only the change since the last
            // event.
            var lastX = 0f
            var lastY = 0f
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when(event?.action){
                    // Stop any animation so it does not overwrite the position while the finger is
                    // down.
                    MotionEvent.ACTION_DOWN -> {
                        // 记录时间
                        lastDownTime = System.currentTimeMillis()
                        // 停掉动画
                        animController.animator?.cancel()
                        // 记录初始点
                        lastX = event.rawX
                        lastY = event.rawY
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // 计算位移
                        val currentX = event.rawX
                        val currentY = event.rawY
                        // Raw coordinates are used because the window itself moves, so
                        // view-relative values would shift under the finger.
                        val xPartMove = currentX - lastX
                        val yPartMove = currentY - lastY
                        // 存储
                        lastX = currentX
                        lastY = currentY

                        // 获取新的坐标点
                        var nextX = getLayoutParams().x + xPartMove.toInt()
                        var nextY = getLayoutParams().y + yPartMove.toInt()

                        // 边界检查
                        when{
                            nextX < 0 -> {
                                nextX = 0
                            }
                            nextX > ScreenUtils.getScreenWidth() - PetManager.dimens.width -> {
                                nextX = ScreenUtils.getScreenWidth() - PetManager.dimens.width
                            }
                        }
                        when{
                            nextY < PetManager.dimens.topMargin -> {
                                nextY = PetManager.dimens.topMargin
                            }
                            nextY > ScreenUtils.getScreenHeight() - PetManager.dimens.height - PetManager.dimens.bottomMargin -> {
                                nextY = ScreenUtils.getScreenHeight() - PetManager.dimens.height - PetManager.dimens.bottomMargin
                            }
                        }

                        // 赋值、更新
                        getLayoutParams().x = nextX
                        getLayoutParams().y = nextY
                        getWindowManager().updateViewLayout(rootView, getLayoutParams())
                    }
                    MotionEvent.ACTION_UP -> {
                        // 按下不足 200 毫秒视为点击
                        if(System.currentTimeMillis() - lastDownTime < 200L){
                            pushBeanToService()
                            return@onTouch false
                        }
                        // 否则交给控制器更新移动
                        animController.updateMovement()
                    }
                }
                return false
            }
        })
    }
    /**
     * START or TOP gravity makes x and y offsets from the top-left corner, matching the drag
     * clamps; the start is centred, e.g. (1080 - 200) / 2 = 440.
     */
    private fun createLayoutParams() : WindowManager.LayoutParams{
        val params = WindowManager.LayoutParams()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE
        }
        params.flags = 2951080
        params.format = PixelFormat.RGBA_8888
        params.alpha = 1.0f
        params.width = PetManager.dimens.width
        params.height = PetManager.dimens.height
        params.gravity = Gravity.START or Gravity.TOP
        params.x = ScreenUtils.getScreenWidth() / 2 - PetManager.dimens.width / 2
        params.y = ScreenUtils.getScreenHeight() / 2 - PetManager.dimens.height / 2
        return params
    }
    /**
     * Any exception from addView or moveDown is caught and ignored, and the same instance is
     * returned for chaining.
     */
    fun show() : PetView4Float{
        try {
            getWindowManager().addView(rootView, getLayoutParams())
            animController.moveDown()
        }catch (e: Exception){

        }
        return this
    }

    /**
     * The animator is cancelled before removal so no further moves reach a detached view.
     */
    fun hide(){
        try {
            animController.animator?.cancel()
            getWindowManager().removeView(rootView)
        }catch (e: Exception){

        }
    }

    /**
     * Plain concatenation; no separator is added between directory and file name.
     */
    override fun getAnimationPath(lottie: PetAnimLottie): String {
        return PetManager.getPetDir(petBean) + PetManager.getAnimationFileName(lottie)
    }

    override fun getPetWidth(): Int {
        return getLayoutParams().width
    }

    override fun getPetHeight(): Int {
        return getLayoutParams().height
    }

    override fun getLottieView(): LottieAnimationView {
        return rootView.findViewById(R.id.lottiePet)
    }

    /**
     * Borders are the full screen, without the top and bottom margins the drag clamp uses.
     */
    override fun getBorderHeight(): Int {
        return ScreenUtils.getScreenHeight()
    }

    override fun getBorderWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getCurX(): Int {
        return getLayoutParams().x
    }
    override fun getCurY(): Int {
        return getLayoutParams().y
    }

    /**
     * Writes the position unclamped; callers must keep it within bounds.
     */
    override fun moveTo(x: Int, y: Int) {
        getLayoutParams().x = x
        getLayoutParams().y = y
        getWindowManager().updateViewLayout(rootView, getLayoutParams())
    }
}
