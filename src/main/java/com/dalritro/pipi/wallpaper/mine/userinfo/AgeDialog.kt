/*
 * Bottom popup that shows the ages in a two-column grid and tracks which one was tapped. On
 * confirm it puts that age into a JSON body and sends the age-update request with itself as the
 * callback. The close button passes null to the listener. The request passes the chosen age on
 * success and null on failure, and either outcome shows a toast and dismisses.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import org.json.JSONObject
import unnamed.ApiCallbacks
import unnamed.ApiRequestSender
import unnamed.AgeSelectListener
import unnamed.KeyedTextHelper

class AgeDialog: BaseBottomPopupView, ApiCallbacks.JsonCallback {
    private val adapter: AgeAdapter = AgeAdapter()
    lateinit var mContext: Context

    var data: ArrayList<String> = arrayListOf()
    var listener: AgeSelectListener? = null

    private var selectedAge: String? = null
    /**
     * Defaults to 0, so confirming without a tap submits the first entry.
     */
    private var selectedIndex = 0
    /**
     * Set when a submit starts. onShow shows its toast only while this is still false.
     */
    private var submitted = false

    constructor(context: Context, list: ArrayList<String>, listener: AgeSelectListener?) : super(context) {
        this.mContext = context
        this.data = list
        this.listener = listener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_age
    }

    override fun onCreate() {
        super.onCreate()

        val recycleView = findViewById<RecyclerView>(R.id.ageRecyclerView)
        recycleView.layoutManager = GridLayoutManager(context, 2)
        adapter.setList(data)
        recycleView.adapter = adapter
        findViewById<ImageView>(R.id.close).setOnClickListener  { _ ->
            listener?.onAgeSelected(null)
            dismiss()
        }

        findViewById<TextView>(R.id.confirm).setOnClickListener  { _ ->
            // 提交
            submitAge()
            // The popup closes at once. The listener is called later from onSuccess or onFailure,
            // which call dismiss again.
            dismiss()  // 点击提交后直接关闭
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            selectedIndex = position
            this.adapter.updateSelection(position)
            // The lambda's adapter parameter shadows the field, so this.adapter is needed to reach
            // updateSelection.
            selectedAge = adapter.data[position] as String
        }
        // Preselects the first age to match the adapter's initial selectedPosition. With an empty
        // list this index throws.
        selectedAge = adapter.data[selectedIndex]

    }

    // 提交选择的年龄
    private fun submitAge() {
        submitted = true
        val jsonObj = JSONObject().apply {
            put(KeyedTextHelper.resolveText(""), selectedAge)
        }
        ApiRequestSender().updateAge(jsonObj, this)
    }


    override fun onShow() {
        super.onShow()

        if (!submitted) {
            Toast.makeText(context, KeyedTextHelper.resolveText(""), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onSuccess(response: JSONObject?) {
        // 确定后返回
        listener?.onAgeSelected(selectedAge)
        Toast.makeText(context, KeyedTextHelper.resolveText(""), Toast.LENGTH_SHORT).show()
        dismiss()
    }

    override fun onFailure(response: JSONObject?) {
        listener?.onAgeSelected(null)
        Toast.makeText(context, KeyedTextHelper.resolveText(""), Toast.LENGTH_SHORT).show()
        dismiss()
    }


}
