/*
 * Builds a centered agreement dialog with left and right buttons, configured through its nested
 * Builder. The builder collects optional click actions and a cancelable flag, and build() passes
 * itself to the private constructor, which copies those values once. onCreate inflates the layout,
 * fills the text and wires the buttons, while onStart adjusts the window's gravity, background,
 * animation and width. Each button runs its action if one is set, records an event through
 * EventTracker, then dismisses the dialog.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R

class AgreeDialog private constructor(
    context: Context,
    builder: Builder,
) : Dialog(context) {

    lateinit var rootView: View
    /**
     * Starts as the constructor's context. The init block below runs after this initializer and
     * replaces it with the builder's context, which build() also passes as the constructor
     * argument.
     */
    private var ownerContext: Context = context

    init {
        ownerContext = builder.getContext()
    }

    /**
     * These three values are read from the builder when the dialog is constructed, so changing the
     * builder after build() does not affect this dialog.
     */
    private val rightListener = builder.getRightListener()
    private val leftListener = builder.getLeftListener()
    private val cancelable = builder.isCancelable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        rootView = LayoutInflater.from(context)
            .inflate(com.telvalio.tcbz.R.layout.layout_dialog_agree, null)
        setContentView(rootView)
        // The shown text is a decoded prefix followed by the app_name string resource.
        val contentText =
            StringDecoder.decode("") + context.getString(com.qq.e.R.string.app_name)
        rootView.findViewById<TextView>(R.id.tvContent).text =
            contentText
        // Only controls dismissal by touches outside the dialog; the builder's flag is false
        // unless set.
        setCanceledOnTouchOutside(cancelable)

        bindClickListeners()
    }

    private fun bindClickListeners() {
        // A null left action is skipped, but the event is still tracked and the dialog still
        // dismissed.
        findViewById<TextView>(R.id.tvLeft).setOnClickListener {
            leftListener?.onClick()
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                ),
            )
            dismiss()
        }
        // Same order as the left button: action first, then the tracking call, then dismiss().
        findViewById<TextView>(R.id.tvRight).setOnClickListener {
            rightListener?.onClick()
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                ),
            )
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // If the dialog has no window yet, onStart returns without applying any styling.
        with(window ?: return) {
            setGravity(Gravity.CENTER)
            setBackgroundDrawableResource(dev.utils.R.color.transparent)
            setWindowAnimations(com.telvalio.tcbz.R.style.wdny)

            windowManager?.apply {
                window!!.attributes.apply {
                    val realMetrics = DisplayMetrics()
                    window!!.windowManager.defaultDisplay.getRealMetrics(realMetrics)
                    // Width is fixed at 316 dp converted to pixels; the height keeps its existing
                    // value.
                    width = ConvertUtils.dp2px(316f)
                    // Assigns the edited attributes back to the window so the new width takes
                    // effect.
                    window!!.attributes = this
                }
            }
        }
    }

    interface ClickAction {
        fun onClick()
    }

    /**
     * Each field has a chaining setter that returns the builder and an assign variant that returns
     * nothing; both write the same field.
     */
    class Builder(private val context: Context) {

        private var rightListener: ClickAction? = null
        private var leftListener: ClickAction? = null
        private var cancelable = false

        fun setRightListener(rightListener: ClickAction?): Builder {
            this.rightListener = rightListener
            return this
        }

        fun setLeftListener(leftListener: ClickAction?): Builder {
            this.leftListener = leftListener
            return this
        }

        fun assignRightListener(rightListener: ClickAction?) {
            this.rightListener = rightListener
        }

        fun assignLeftListener(leftListener: ClickAction?) {
            this.leftListener = leftListener
        }

        fun getRightListener(): ClickAction? {
            return rightListener
        }

        fun getLeftListener(): ClickAction? {
            return leftListener
        }

        fun getContext(): Context {
            return context
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun assignCancelable(cancelable: Boolean) {
            this.cancelable = cancelable
        }

        fun isCancelable(): Boolean {
            return cancelable
        }

        /**
         * Each call creates a new dialog from the builder's current values.
         */
        fun build(): AgreeDialog {
            return AgreeDialog(context, this)
        }
    }
}
