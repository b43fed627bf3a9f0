/*
 * Moves a pet view around a bounded area by chaining ValueAnimators: each one moves the pet
 * through host.moveTo and, once its animated value equals the target, starts the next motion.
 * moveDown drops the pet to the floor, then it walks to the farther wall, and from a wall it
 * either climbs diagonally toward the opposite side or walks back; after a climb it drops again or
 * stops. Every motion first cancels the animator held in `animator`, so only one drives the pet at
 * a time. The Lottie view is fetched from the host once and cached; each motion swaps the clip and
 * mirrors it with rotationY to face its direction.
 */
package unnamed

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.text.TextUtils
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import java.io.File
import java.io.FileInputStream
import kotlin.math.abs

class PetMover(var host: PetHost) {
    private var lottieView: LottieAnimationView? = null
    var animator: ValueAnimator? = null
    var position: Point2 = Point2(0, 0)
    /**
     * Loads the clip for the given motion from the path the host returns. An empty path does
     * nothing, and a missing file is only logged, so the previous clip keeps playing.
     */
    private fun loadLottie(lottie: PetAnimLottie) {
        val fileName: String = host.getAnimationPath(lottie)
        if (TextUtils.isEmpty(fileName)) {
            return
        }
        val lottieFile: File = File(fileName)
        if (lottieFile.exists()) {
            getCachedLottieView()?.cancelAnimation()
            getCachedLottieView()?.setAnimation(FileInputStream(lottieFile), lottieFile.absolutePath)
            getCachedLottieView()?.playAnimation()
            return
        }
        Tag.shared.infoTag(StringDecoder.decode("") + fileName)
    }

    /**
     * Called from the left wall: either climb toward the right edge or walk back right, with equal
     * odds.
     */
    private fun chooseRandomRoute() {
        when ((1..2).random()) {
            1 -> moveUpLeft()
            2 -> moveRight()
        }
    }

    /**
     * Called from the right wall: either climb toward the left edge or walk back left, with equal
     * odds.
     */
    private fun chooseRandomWalk() {
        when ((1..2).random()) {
            1 -> moveUpRight()
            2 -> moveLeft()
        }
    }

    private fun moveLeft() {
        animator?.cancel()
        loadLottie(PetAnimLottie.LEFT_ANIM)
        getCachedLottieView()?.rotationY = 0f
        val currentX: Int = host.curX
        val minX: Int = 0
        animator = ValueAnimator.ofInt(currentX, minX)
        // Speed is 10 ms per pixel, so starting at x = 300 the walk takes 3000 ms.
        animator?.duration = abs(minX - currentX) * 10L
        animator?.addUpdateListener {
            val currentPosition: Int = it.animatedValue as Int
            host.moveTo(currentPosition, host.curY)
            if (currentPosition == minX) {
                chooseRandomRoute()
            }
        }
        animator?.start()
    }

    private fun moveUpRight() {
        animator?.cancel()
        loadLottie(PetAnimLottie.UP_ANIM)
        getCachedLottieView()?.rotationY = 180f
        val startPos: Point2 = Point2(host.curX, host.curY)
        val rightEndPos: Point2 = Point2(host.borderWidth - host.petWidth, randomYInRange())
        animator = ValueAnimator.ofObject(object : TypeEvaluator<Point2> {
            override fun evaluate(fraction: Float, startValue: Point2, endValue: Point2): Point2 {

                // x reaches the right edge during the first fifth, y rises for the whole run
                val endX: Float = if (fraction >= 0f && fraction < 0.2) {
                    startPos.x + ((rightEndPos.x - startPos.x) * fraction * 5)
                } else {
                    rightEndPos.x.toFloat()
                }

                // y always decreases from the start by the scaled vertical distance. With start
                // 800 and end 400, fraction 0.5 gives 800 - 200 = 600.
                val endY: Float = startPos.y - abs((endValue.y - startValue.y) * fraction)
                return Point2(endX.toInt(), endY.toInt())
            }
        }, startPos, rightEndPos);
        animator?.duration = (4000..6000).random().toLong()
        animator?.addUpdateListener {
            val currentPosToY: Point2 = it.animatedValue as Point2
            host.moveTo(currentPosToY.x, currentPosToY.y)
            // The next motion is chosen only when the evaluated y exactly equals the random target
            // y.
            if (currentPosToY.y == rightEndPos.y) {
                chooseNextMotion()
            }
        }
        animator?.start()
    }

    private fun moveUpLeft() {
        animator?.cancel()
        loadLottie(PetAnimLottie.UP_ANIM)
        getCachedLottieView()?.rotationY = 0f
        val startPos: Point2 = Point2(host.curX, host.curY)
        val leftEndPos: Point2 = Point2(0, randomYInRange())
        animator = ValueAnimator.ofObject(object : TypeEvaluator<Point2> {
            override fun evaluate(fraction: Float, startValue: Point2, endValue: Point2): Point2 {

                // x reaches the left edge during the first fifth, y rises for the whole run
                val endX: Float = if (fraction >= 0f && fraction < 0.2) {
                    // x shrinks linearly to 0 by fraction 0.2. From x 400, fraction 0.1 gives 400
                    // - 400 * 0.5 = 200.
                    startPos.x - (startPos.x.toFloat() * fraction * 5)
                } else {
                    0f
                }

                val endY: Float = startPos.y - abs((endValue.y - startValue.y) * fraction)
                return Point2(endX.toInt(), endY.toInt())
            }
        }, startPos, leftEndPos)
        animator?.duration = (4000..6000).random().toLong()
        animator?.addUpdateListener {
            val currentPosToY: Point2 = it.animatedValue as Point2
            host.moveTo(currentPosToY.x, currentPosToY.y)
            if (currentPosToY.y == leftEndPos.y) {
                chooseNextMotion()
            }
        }
        animator?.start()
    }

    private fun snapToSide() {
        animator?.cancel()
        val startX: Int = host.curX;
        // Targets the left edge unless the pet is within sideMargin of the right edge and not
        // within it of the left. With borderWidth 1000, petWidth 100, sideMargin 50 and curX 880,
        // the right gap is 20, so endX is 900.
        val endX: Int = if (host.curX < PetManager.dimens.sideMargin || (host.borderWidth - host.curX - host.petWidth) >= PetManager.dimens.sideMargin) {
            0
        } else {
            host.borderWidth - host.petWidth
        }
        animator = ValueAnimator.ofInt(startX, endX)
        // A fixed 300 ms snap, independent of distance.
        animator?.duration = 300L
        animator?.addUpdateListener {
            val position: Int = it.animatedValue as Int
            host.moveTo(position, host.curY)
            if (position == endX) {
                stopAndPlayLeft()
            }
        }
        animator?.start()
    }

    private fun climbToTop() {
        animator?.cancel()
        loadLottie(PetAnimLottie.UP_ANIM)
        getCachedLottieView()?.rotationY = 180f
        val startY: Int = host.curY
        val endY: Int = PetManager.dimens.topMargin
        animator = ValueAnimator.ofInt(startY, endY)
        animator?.duration = abs(endY - startY) * 10L
        animator?.addUpdateListener {
            val currentY: Int = it.animatedValue as Int
            host.moveTo(host.curX, currentY)
            if (currentY == endY) {
                chooseNextMotion()
            }
        }
        animator?.start()
    }

    /**
     * Picks a climb target y between topMargin and two thirds of the way down to the floor. With
     * topMargin 100 and endY 1000, maxY = 1000 - 300 = 700, so the result is in 100..700. If the
     * area is too short, topMargin is returned.
     */
    private fun randomYInRange(): Int {
        var startY: Int = PetManager.dimens.topMargin
        val endY: Int = host.borderHeight - host.petHeight
        // only the upper two thirds of the free height are used
        val maxY = endY - (endY - startY) / 3
        return if (startY < maxY) {
            (startY..maxY).random()
        } else {
            startY
        }
    }

    private fun moveToFarSide() {
        // curX is the gap on the left. The pet walks toward whichever wall is farther; on a tie it
        // goes right.
        if (host.curX > (host.borderWidth - host.curX - host.petWidth)) {
            moveLeft()
        } else {
            moveRight()
        }
    }

    private fun stopAnimator() {
        animator?.cancel()
    }

    /**
     * Ends a side snap: shows the left-walking clip and cancels the snap animator from inside its
     * own update listener.
     */
    private fun stopAndPlayLeft() {
        loadLottie(PetAnimLottie.LEFT_ANIM)
        animator?.cancel()
    }

    /**
     * Two chances in three of dropping to the floor again, one in three of stopping where the
     * climb ended.
     */
    private fun chooseNextMotion() {
        when ((1..3).random()) {
            1, 2 -> moveDown()
            3 -> stopAnimator()
        }
    }

    private fun moveRight() {
        animator?.cancel()
        loadLottie(PetAnimLottie.RIGHT_ANIM)
        getCachedLottieView()?.rotationY = 180f
        val startX: Int = host.curX
        val endX: Int = host.borderWidth - host.petWidth
        animator = ValueAnimator.ofInt(startX, endX)
        animator?.duration = abs(endX - startX) * 10L
        animator?.addUpdateListener {
            val position: Int = it.animatedValue as Int
            host.moveTo(position, host.curY)
            if (position == endX) {
                chooseRandomWalk()
            }
        }
        animator?.start()
    }

    /**
     * Asks the host only until it returns a non-null view; after that the same view is reused.
     */
    private fun getCachedLottieView(): LottieAnimationView? {
        if (lottieView == null) {
            lottieView = host.getLottieView()
        }
        return lottieView
    }

    fun moveDown() {
        animator?.cancel()
        loadLottie(PetAnimLottie.DOWN_ANIM)
        val startY: Int = host.curY
        // The floor sits bottomMargin above the lowest y at which the pet still fits.
        val endY: Int = host.borderHeight - host.petHeight - PetManager.dimens.bottomMargin
        animator = ValueAnimator.ofInt(startY, endY)
        // Falling runs at 1 ms per pixel, ten times faster than the walks and the vertical climb.
        animator?.duration = abs(endY - startY).toLong()
        animator?.addUpdateListener {
            val currentY: Int = it.animatedValue as Int
            host.moveTo(host.curX, currentY)
            if (currentY == endY) {
                moveToFarSide()
            }
        }
        animator?.start()
    }

    /**
     * Entry point. A pet within sideMargin of either side edge snaps to a wall; otherwise it falls
     * to the floor and the walking cycle begins.
     */
    fun updateMovement() {
        if (host.curX < PetManager.dimens.sideMargin ||
            ((host.borderWidth - host.curX - host.petWidth) < PetManager.dimens.sideMargin)
        ) {
            snapToSide()
        } else {
            moveDown()
        }
    }
}
