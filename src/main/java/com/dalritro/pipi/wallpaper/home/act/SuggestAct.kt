/*
 * Lets the user type feedback of up to 50 characters, shows a running character count, and
 * switches the submit button's background depending on whether any text is present. Submitting
 * non-empty text passes it to HomePresenter's postSuggest. The screen hands itself to the
 * presenter as an ErrorRetryView, and retry shows a toast and closes it.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import kotlinx.android.synthetic.main.activity_suggest.*
import unnamed.ErrorRetryView
import unnamed.StringDecoder

/**
 * 意见反馈界面
 */
class SuggestAct : BaseActivity(), ErrorRetryView {
    /**
     * Assigned in initData, which must run before a submit click reaches postSuggest.
     */
    lateinit var presenter: HomePresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_suggest
    }

    override fun initView() {
        super.initView()
        tvTitle.text = StringDecoder.resolveText("")
    }

    override fun initEvent() {
        super.initEvent()
        edtSuggestInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(txt: Editable?) {
                val str = txt.toString()
                // Text over 50 characters is cut to its first 50. setText fires this watcher
                // again, and that second pass, now at 50, updates the counter, so pasting 60
                // characters shows 50.
                if (str.length > 50) {
                    val s = str.subSequence(0, 50)
                    edtSuggestInput.setText("$s")
                    // Moves the cursor to the end, because setText resets its position.
                    edtSuggestInput.setSelection("$s".length)
                } else {
                    tvSuggestNum.text = "${str.length}${StringDecoder.resolveText("")}"
                }
                // Reads the field again instead of str, so it sees the trimmed text.
                updateSubmitButton(edtSuggestInput.text.toString())
            }
        })
        tvSuggestSubmit.setOnClickListener { onSubmitClick(it) }
    }

    override fun initData() {
        super.initData()
        presenter = HomePresenter(this)
    }

    private fun onSubmitClick(it: View) {
        val suggestTxt = edtSuggestInput.text.toString()
        // Empty input only shows a toast; text made only of spaces still counts as non-empty and
        // is sent.
        if (TextUtils.isEmpty(suggestTxt)) {
            ToastUtils.showShort(StringDecoder.resolveText(""))
        } else {
            presenter.postSuggest(suggestTxt)
        }
    }

    private fun updateSubmitButton(s: String) {
        if (s.isNotEmpty()) {
            tvSuggestSubmit.setBackgroundResource(R.drawable.bg_common_button_c24)
        } else {
            tvSuggestSubmit.setBackgroundResource(R.drawable.bg_e6e6e6_c24)
        }
    }

    override fun handleError(code: Int) {

    }

    override fun retry() {
        Toast.makeText(this, StringDecoder.resolveText(""), Toast.LENGTH_SHORT).show()
        finish()
    }
}
