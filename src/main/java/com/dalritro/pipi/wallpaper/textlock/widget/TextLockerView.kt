/*
 * A square ViewGroup that draws a grid of cells, a line joining touched cells and text on each
 * cell, and routes touches by the current mode. In INPUT_TEXT mode, pressing a cell selects it,
 * and releasing opens a popup whose first character becomes that cell's text, both in CellFactory
 * and in the cell. In DRAW_LINE and UNLOCK modes, a drag collects cell indices in touch order, and
 * release hands them to PatternHelper to set or check a pattern, forwarding each reported state to
 * the listener. Cells are built from the view's size on the first dispatchDraw, and the touch
 * handlers read them after that. After a release with hits and auto-clean on, touch is disabled
 * for freezeDuration and then reset.
 */
package com.dalritro.pipi.wallpaper.textlock.widget

import android.content.Context
import android.graphics.Canvas
import android.text.TextUtils
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.textlock.R
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerCellTextView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerHitCellView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerLinkedLineView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerNormalCellView
import com.dalritro.pipi.wallpaper.textlock.dialog.EditText4LockDialog
import com.dalritro.pipi.wallpaper.textlock.utils.CellFactory
import com.dalritro.pipi.wallpaper.textlock.utils.PatternHelper
import com.lxj.xpopup.XPopup
import kotlin.math.abs
import unnamed.Cell
import unnamed.CellStyle
import unnamed.CellTextRenderer
import unnamed.HitCellRenderer
import unnamed.LinkedLineRenderer
import unnamed.LockViewRenderer
import unnamed.LockerDefaults

/**
 * Style attributes are read in the init block at the bottom, which runs after every property
 * initializer, so attribute values override the defaults written on the fields.
 */
open class TextLockerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    // 错误时不同颜色
    private var showError = false

    /**
     * Looked up both by iteration and by cell.index, so each cell's index must equal its position
     * in this list.
     */
    private lateinit var cells: List<Cell>

    /**
     * Indices of touched cells in the order they were touched, which is the order the linked line
     * follows. The isHit guard in collectHitCells keeps duplicates out.
     */
    private val hitIndexList by lazy { mutableListOf<Int>() }

    /**
     * In milliseconds. The 500 here is replaced by the attribute default of 1000 in
     * initAttributes.
     */
    var freezeDuration: Int = 500
    var enableAutoClean: Boolean = true
    var enableHapticFeedback: Boolean = false

    private var hitCount = 0
    /**
     * When false, a jump over a cell adds the cell in between. The attribute default in
     * initAttributes is false, which replaces this true.
     */
    var enableSkip = true

    /**
     * Last move position, used as the free end of the linked line. It is zeroed on release so the
     * line stops trailing the finger.
     */
    private var touchX = 0F
    private var touchY = 0F

    private val patternHelper = PatternHelper()

    private var lockViewStateListener: (lockState: LockViewState) -> Unit = {}

    private var textLockStyle = TextLockStyle.NORMAL.code

    /**
     * Starts as INPUT_TEXT. It changes through setMode, and also switches back to INPUT_TEXT when
     * PatternHelper reports FINISH_DRAW_LINE_FOR_SECOND.
     */
    private var setCurMode = LockViewMode.INPUT_TEXT

    /**
     * Posted by handleActionUp to end the freeze and clear the selection. It is removed in
     * onDetachedFromWindow.
     */
    private val enableRunnable: Runnable = Runnable {
        isEnabled = true
        reset()
    }

    /**
     * 获取当前模式
     */
    val curMode: LockViewMode
        get() = setCurMode
    /**
     * All four renderers are created in initAttributes. If hitCellView is null, drawCells draws
     * hit cells with normalCellView.
     */
    var normalCellView: LockViewRenderer? = null
    var hitCellView: HitCellRenderer? = null
    var cellTextView: CellTextRenderer? = null

    var linkedLineView: LinkedLineRenderer? = null

    /**
     * The release point is collected first, so a cell lifted on still joins the pattern before it
     * is set or checked.
     */
    private fun handleActionUp(event: MotionEvent) {
        collectHitCells(event)
        // 复位上次touch显示的内容
        touchX = 0F
        touchY = 0F

        when (curMode) {
            LockViewMode.DRAW_LINE -> {
                // The local reaction runs before the listener hears the state. A finished second
                // drawing returns the view to INPUT_TEXT, and a mismatch turns on error colours.
                patternHelper.setPattern(hitIndexList) { state ->
                    when (state) {
                        LockViewState.FINISH_DRAW_LINE_FOR_SECOND -> setCurMode = LockViewMode.INPUT_TEXT
                        LockViewState.ERROR_DRAW_LINE_FOR_SECOND -> setErrorState(true)
                        else -> {}
                    }
                    lockViewStateListener(state)
                }
            }
            LockViewMode.UNLOCK -> {
                patternHelper.checkPattern(hitIndexList) { state ->
                    when (state) {
                        LockViewState.ERROR_UNLOCK -> setErrorState(true)
                        else -> {}
                    }
                    lockViewStateListener(state)
                }
            }
            else -> {}
        }

        // Freezing happens only when something was hit, so a release that touched no cell leaves
        // the view enabled.
        if (enableAutoClean && hitIndexList.size > 0) {
            // 暂停触摸，等待 freezeDuration 后自动清除
            isEnabled = false
            postDelayed(enableRunnable, freezeDuration.toLong())
        }
    }

    private fun onInputMove(event: MotionEvent) {
    }

    private fun handleActionMove(event: MotionEvent) {
        collectHitCells(event)
        touchX = event.x
        touchY = event.y
        val size = hitIndexList.size
        if (hitCount != size) {
            hitCount = size
        }
    }

    /**
     * 收集本次手势用户触碰过的所有报数单元加入集合
     */
    private fun collectHitCells(event: MotionEvent) {
        // Every cell not yet hit is tested against the point. Each new hit is appended, marked and
        // given haptic feedback.
        for (cell in cells) {
            if (!cell.isHit && cell.contains(event.x, event.y)) {
                // 补偿跳跃点
                if (!enableSkip && hitIndexList.isNotEmpty()) {
                    val lastHitCellIndex = hitIndexList.last()
                    val lastHitCell = cells[lastHitCellIndex]
                    // If index is row*columns+column, averaging two indices whose row and column
                    // gaps are both even gives the exact midpoint cell. With 3 columns, 0 at (0,0)
                    // to 8 at (2,2) adds 4, and 0 to 2 adds 1. From 0 to 1 the column gap is 1, so
                    // nothing is added.
                    val mergedIndex = (lastHitCell.index + cell.index) / 2
                    if (!hitIndexList.contains(mergedIndex)
                        && abs(lastHitCell.row - cell.row) % 2 == 0
                        && abs(lastHitCell.column - cell.column) % 2 == 0
                    ) {
                        cells[mergedIndex].isHit = true
                        hitIndexList.add(mergedIndex)
                    }
                }
                cell.isHit = true
                hitIndexList.add(cell.index)
                performHapticIfEnabled()
            }
        }
    }

    private fun clearHitIndexList() {
        hitIndexList.clear()
    }

    private fun ensureCells() {
        // Built only once. A size change after the first draw does not rebuild the cells.
        if (!::cells.isInitialized) {
            cells = CellFactory.createCells(
                width, height, paddingLeft, paddingRight, paddingTop, paddingBottom
            )
        }
    }

    private fun drawLinkedLine(canvas: Canvas) {
        // Drawn before the cells, so cells paint over the line.
        if (hitIndexList.isNotEmpty()) {
            linkedLineView?.draw(
                canvas,
                hitIndexList,
                cells,
                touchX,
                touchY,
                showError,
                curMode,
                textLockStyle
            )
        }
    }

    private fun handleActionDown(event: MotionEvent) {
        clearSelection()
        collectHitCells(event)
    }

    /**
     * 绘制报数单元标记的文字
     *
     * @param canvas Canvas
     */
    private fun drawCellText(canvas: Canvas) {
        for (cell in cells) {
            cellTextView?.draw(canvas, cell, showError, curMode, textLockStyle)
        }
    }

    private fun showInputDialog(event: MotionEvent) {
        // Opens only if the press landed on a cell. The dialog's result goes to applyInputText.
        if (hitIndexList.isNotEmpty()) {
            lockViewStateListener(LockViewState.CLICK_TEXT_CELL)
            XPopup.Builder(context)
                .dismissOnBackPressed(true).dismissOnTouchOutside(true)
                .asCustom(
                    EditText4LockDialog(context) {
                        applyInputText(it)
                    }
                ).show()
        }
    }

    /**
     * Clear last selection.
     */
    private fun clearSelection() {
        // Clears the index list, the count and every cell's isHit flag together, so the three stay
        // in agreement.
        if (hitIndexList.isNotEmpty()) {
            hitIndexList.clear()
            hitCount = 0
            for (cell in cells) {
                cell.isHit = false
            }
        }
    }

    private fun performHapticIfEnabled() {
        if (enableHapticFeedback) {
            performHapticFeedback(
                HapticFeedbackConstants.VIRTUAL_KEY,
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING or HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
            )
        }
    }

    private fun applyInputText(input: String) {
        // An empty result leaves the selection as it is.
        if (TextUtils.isEmpty(input)) {
            return
        }

        var curStr = input
        // Only the first character is kept: "abc" becomes "a".
        if (curStr.length > 1) {
            curStr = curStr.substring(0, 1)
        }

        if (hitIndexList.size > 0) {
            // Only the first selected cell receives the text. The selection is then cleared and
            // CELL_TEXT_CHANGE is reported.
            val first = hitIndexList[0]
            CellFactory.setText(first, curStr)
            // 重新设置文字
            cells[first].text = curStr

            clearSelection()
            invalidate()
            lockViewStateListener(LockViewState.CELL_TEXT_CHANGE)
        }
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?, style: Int) {
        // Reads the PatternLockerView styleable, using LockerDefaults when an attribute is unset.
        // The array is recycled before the renderers are built.
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.PatternLockerView, style, 0
        )
        val color = a.getColor(R.styleable.PatternLockerView_plv_color, LockerDefaults.NORMAL_COLOR)
        val hitColor = a.getColor(R.styleable.PatternLockerView_plv_hitColor, LockerDefaults.HIT_COLOR)
        val errorColor = a.getColor(R.styleable.PatternLockerView_plv_errorColor, LockerDefaults.ERROR_COLOR)
        val fillColor = a.getColor(R.styleable.PatternLockerView_plv_fillColor, LockerDefaults.FILL_COLOR)
        val lineWidth = a.getDimension(R.styleable.PatternLockerView_plv_lineWidth, LockerDefaults.lineWidth(resources))
        freezeDuration = a.getInteger(R.styleable.PatternLockerView_plv_freezeDuration, 1000)
        enableAutoClean = a.getBoolean(R.styleable.PatternLockerView_plv_enableAutoClean, true)
        enableHapticFeedback =
            a.getBoolean(R.styleable.PatternLockerView_plv_enableHapticFeedback, false)
        enableSkip = a.getBoolean(R.styleable.PatternLockerView_plv_enableSkip, false)
        textLockStyle = a.getInt(R.styleable.PatternLockerView_plv_textLockStyle, TextLockStyle.NORMAL.code)
        a.recycle()

        // One CellStyle is shared by all four renderers, so they draw with the same colours and
        // line width.
        val cellModel = CellStyle(color, fillColor, hitColor, errorColor, lineWidth)
        normalCellView = DefaultLockerNormalCellView(cellModel)
        hitCellView = DefaultLockerHitCellView(cellModel)
        cellTextView = DefaultLockerCellTextView(cellModel)
        linkedLineView = DefaultLockerLinkedLineView(cellModel)
    }

    private fun onInputDown(event: MotionEvent) {
        clearSelection()
        collectHitCells(event)
    }

    private fun onTouchInputText(event: MotionEvent): Boolean {
        // Other actions, such as cancel, return false, and onTouchEvent then passes the event to
        // the ViewGroup.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> onInputDown(event)
            MotionEvent.ACTION_MOVE -> onInputMove(event)
            MotionEvent.ACTION_UP -> showInputDialog(event)
            else -> return false
        }
        return true
    }

    private fun onTouchDrawLine(event: MotionEvent): Boolean {
        var handled = false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                handleActionDown(event)
                handled = true
            }
            MotionEvent.ACTION_MOVE -> {
                handleActionMove(event)
                handled = true
            }
            MotionEvent.ACTION_UP -> {
                handleActionUp(event)
                handled = true
            }
        }
        invalidate()
        // Down, move and up always count as handled, so super sees only the remaining actions.
        return if (!handled) super.onTouchEvent(event) else true
    }

    private fun drawCells(canvas: Canvas) {
        for (cell in cells) {
            if (!cell.isHit || null == hitCellView) {
                normalCellView?.draw(canvas, cell, curMode, textLockStyle)
            } else {
                hitCellView?.draw(canvas, cell, showError, curMode, textLockStyle)
            }
        }
    }

    /**
     * Order is line, cells, text, then children, so text sits on top of the cell shapes.
     */
    override fun dispatchDraw(canvas: Canvas) {
        ensureCells()
        drawLinkedLine(canvas)

        drawCells(canvas)
        drawCellText(canvas)
        super.dispatchDraw(canvas)
    }

    override fun onDetachedFromWindow() {
        // Stops a pending freeze-end from running after detach.
        removeCallbacks(enableRunnable)
        super.onDetachedFromWindow()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passes the spec with the smaller size, keeping its mode, for both sides. Exact 1080 wide
        // and 1500 tall both become 1080, giving a square view.
        val size = minOf(widthMeasureSpec, heightMeasureSpec, compareBy { MeasureSpec.getSize(it) })
        super.onMeasure(size, size)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // While frozen after a release, touches go straight to the ViewGroup and select nothing.
        if (!isEnabled) {
            return super.onTouchEvent(event)
        }

        var handled = when (curMode) {
            LockViewMode.INPUT_TEXT -> {
                onTouchInputText(event)
            }
            LockViewMode.DRAW_LINE, LockViewMode.UNLOCK -> {
                onTouchDrawLine(event)
            }
            // CLOSE ignores touches, so no cell can be selected.
            LockViewMode.CLOSE -> {
                false
            }
        }

        invalidate()
        return if (!handled) super.onTouchEvent(event) else true
    }

    fun setLockViewStateChangeListener(listener: (lockState: LockViewState) -> Unit) {
        this.lockViewStateListener = listener
    }

    /**
     * Switching mode discards the current selection and PatternHelper's progress, so a half-drawn
     * pattern never carries into the new mode.
     */
    fun setMode(mode: LockViewMode) {
        this.setCurMode = mode
        clearSelection()
        patternHelper.reset()
        invalidate()
    }

    /**
     * Also turns off the error colours set by a failed draw or unlock.
     */
    fun reset() {
        clearSelection()
        showError = false
        invalidate()
    }

    fun loadCellTexts() {
        try {
            // Copies CellFactory.textList into cells by position. If the cells are not built yet,
            // or the list is longer than the cells, the exception is printed and the remaining
            // texts are skipped.
            val nameList = CellFactory.textList
            val count = nameList.count()
            for (i in 0 until count) {
                val text = nameList[i]
                cells[i].text = text
            }
            invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setErrorState(error: Boolean) {
        showError = error
        invalidate()
    }

    init {
        initAttributes(context, attrs, defStyleAttr)
        clearHitIndexList()
    }
}
