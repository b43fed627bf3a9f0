/*
 * Shows a lock security question with a typed answer, and works in one of two modes chosen from a
 * styled boolean attribute: one confirm handler checks the answer against the values kept by
 * TextLockManager, the other saves the chosen question and answer there. The constructors read the
 * attribute, inflate the layout and then wire the views, in that order, because the click wiring
 * needs both the mode and the inflated children. Results go out through SecretProtectionListener.
 * Showing the view, failing input and saving are reported through trackEvent.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.annotation.TargetApi
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.lock.TextLockManager

import com.lxj.xpopup.XPopup
import unnamed.EventTracker
import unnamed.StringDecoder

class TextLockSecretProtectionView : RelativeLayout {
    /**
     * Holds only views that were found, so an id missing from the layout is looked up again on
     * every call until the map is cleared.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    interface SecretProtectionListener {
        fun onVerified()
        fun onClose()
    }

    private var secretListener: SecretProtectionListener? = null
    /**
     * Set once in readAttributes, before initViews, so the choice of click handlers is fixed for
     * the life of the view.
     */
    private var settingMode = false

    /**
     * Reports an event each time the view becomes visible, including repeated calls with VISIBLE.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            trackEvent("", StringDecoder.decode(""))
        }
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, style: Int = 0) : super(
        context, attrs, style
    ) {
        this.mContext = context
        readAttributes(attrs)
        inflateLayout()
        initViews()
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API 21.
     */
    @TargetApi(21)
    constructor(context: Context, attrs: AttributeSet?, style: Int, styleRes: Int) : super(
        context, attrs, style, styleRes
    ) {
        this.mContext = context
        readAttributes(attrs)
        inflateLayout()
        initViews()
    }

    /**
     * The question text view's tag always holds an IssuesEnum from here on, because both confirm
     * handlers cast it without a check.
     */
    private fun initViews() {
        (findViewCached(R.id.issuesPopLayout) as IssuesPopLayout).setListener(object :
            IssuesPopLayout.IssuesPopListener {
            override fun onClose() {
                (findViewCached(R.id.issuesPopLayout) as IssuesPopLayout).visibility = GONE
            }

            // The label shows the key of the chosen entry and the tag keeps the entry itself for
            // the confirm handlers.
            override fun onSelect(issuesEnum: IssuesEnum) {
                (findViewCached(R.id.issues) as TextView).text = issuesEnum.key
                (findViewCached(R.id.issues) as TextView).tag = issuesEnum
                (findViewCached(R.id.issuesPopLayout) as IssuesPopLayout).visibility = GONE
            }
        })

        (findViewCached(R.id.issues) as TextView).text = IssuesEnum.issues_1.key
        (findViewCached(R.id.issues) as TextView).tag = IssuesEnum.issues_1
        (findViewCached(R.id.issues) as TextView).setOnClickListener { v: View? ->
            (findViewCached(
                R.id.issuesPopLayout
            ) as IssuesPopLayout).visibility = VISIBLE
        }

        // A true attribute value binds the checking handler, and false binds the saving one.
        if (settingMode) bindVerifyButtons() else bindSetupButtons()
        if (visibility == View.VISIBLE) trackEvent("", StringDecoder.decode(""))
    }

    private fun readAttributes(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SecretProtectionView)
        settingMode = typedArray.getBoolean(0, false)
    }

    /**
     * Spaces are stripped before any check, so "blue sky" is compared as "bluesky" and an answer
     * of only spaces counts as empty.
     */
    private fun bindVerifyButtons() {
        (findViewCached(R.id.confirm) as TextView).setOnClickListener { v: View? ->
            val issuesEnum = (findViewCached(R.id.issues) as TextView).tag as IssuesEnum
            val answer = (findViewCached(
                R.id.answer
            ) as EditText).text.toString().replace(" ", "")
            if (TextUtils.isEmpty(answer)) {
                trackEvent(StringDecoder.decode(""), data = StringDecoder.decode(""))
                ToastUtils.showLong(StringDecoder.decode(""))
            } else {
                trackEvent(StringDecoder.decode(""), data = StringDecoder.decode(""))
                // Both must match: the stored key of the chosen question and the stored answer. A
                // right answer under a different question is rejected.
                if (issuesEnum.key == TextLockManager.getLockPath() && answer == TextLockManager.getLockUrl()) {
                    if (secretListener != null) secretListener!!.onVerified()
                } else {
                    ToastUtils.showLong(StringDecoder.decode(""))
                }
            }
        }
        (findViewCached(R.id.close) as ImageView).setOnClickListener { v: View? ->
            //密碼驗證界面點擊关闭
            if (secretListener != null) secretListener!!.onClose()
        }
    }

    /**
     * Reached only from the hint dialog's callback, because that dialog ignores the back key and
     * outside touches.
     */
    private fun dismiss() {
        trackEvent(StringDecoder.decode(""))
        if (secretListener != null) secretListener!!.onClose()
    }

    private fun bindSetupButtons() {
        (findViewCached(R.id.confirm) as TextView).setOnClickListener { v: View? ->
            val answer = (findViewCached(
                R.id.answer
            ) as EditText).text.toString().replace(" ", "")
            val issuesEnum = (findViewCached(R.id.issues) as TextView).tag as IssuesEnum
            if (TextUtils.isEmpty(answer)) {
                trackEvent(StringDecoder.decode(""), data = StringDecoder.decode(""))
                ToastUtils.showLong(StringDecoder.decode(""))
            } else {
                // The stripped answer is saved under the selected question's key before the
                // listener is told of success.
                TextLockManager.saveLockPathAndUrl(issuesEnum.key, answer)
                trackEvent(StringDecoder.decode(""), data = StringDecoder.decode(""))
                if (secretListener != null) secretListener!!.onVerified()
            }
        }
        (findViewCached(R.id.close) as ImageView).setOnClickListener { view: View? ->
            KeyboardUtils.hideSoftInput(
                findViewCached(
                    R.id.answer
                ) as EditText
            )
            // The keyboard is hidden first so it does not cover the dialog, which is attached to
            // the current top activity and not to this view's context.
            XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(
                    TextLockSecretProtectionHintDialog(
                        ActivityUtils.getTopActivity()
                    ) { this@TextLockSecretProtectionView.dismiss() })
                .show()
        }
    }

    // Reports a statistics event for this view; the fifth builder argument is left at its default
    private fun trackEvent(key: String?, key1: String? = StringDecoder.decode(""), data: String? = "") {
        // A null argument becomes the text "null", because Kotlin's toString on a nullable value
        // returns that string.
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                key.toString(),
                key1.toString(),
                state = data.toString()
            )
        )
    }

    fun setSecretProtectionListener(listener: SecretProtectionListener) {
        secretListener = listener
    }

    private var mContext: Context? = null
    fun inflateLayout() {
        LayoutInflater.from(context).inflate(
            R.layout.layout_text_lock_secret_protection,
            this,
            true
        )
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * A cached view is returned without checking that it is still attached, so callers that
     * replace children should call clearViewCache first.
     */
    fun findViewCached(resId: Int): View? {
        var v: View? = viewCache[resId]
        if (v == null) {
            v = findViewById(resId)
            if (v != null) {
                viewCache[resId] = v
            }
        }
        return v
    }
}
