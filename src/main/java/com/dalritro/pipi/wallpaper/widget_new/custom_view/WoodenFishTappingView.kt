/*
 * Lets the user pick manual or automatic tapping for a wooden-fish widget through a radio group.
 * The choice is written back to the bound WoodenFishTappingMethod and reported to the listener.
 * bindMethod loads a method's auto flag into the radio buttons. Only changes made afterwards by
 * the user are written back and reported.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class WoodenFishTappingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null)  : LinearLayout(context, attrs) {

    interface OnAutoChangeListener{
        fun onAutoChanged(auto:Boolean)
    }

    private var listener:OnAutoChangeListener? = null
    private var tappingMethod:EditConfig.WoodenFishTappingMethod? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_woodenfish_tapping_method,this)
    }

    /**
     * Lazy, so the lookup happens on first use in the second init block, after the first init
     * block has inflated the layout.
     */
    private val radioGroup by lazy {
        findViewById<RadioGroup>(R.id.radioGroup)
    }

    fun getListener(): OnAutoChangeListener? {
        return listener
    }

    fun setListener(listener: OnAutoChangeListener?) {
        this.listener = listener
    }

    /**
     * Last selection already accepted, starting as manual; changes matching it are ignored.
     */
    private var checkedId = R.id.rbManual

    init {
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            val realCheckedId = group.checkedRadioButtonId
            // Reads the group's actual selection; -1 means none, as after clearCheck, so clearing
            // never counts as a change.
            if (realCheckedId != -1 && realCheckedId != this.checkedId) {
                this.checkedId = realCheckedId
                tappingMethod?.let {
                    it.auto = realCheckedId == R.id.rbAuto
                }
                listener?.onAutoChanged(realCheckedId == R.id.rbAuto)
            }
        }
    }
    /**
     * Stores the new id before calling check, so the change callback sees a match and neither
     * writes back nor notifies; tappingMethod is swapped only afterwards.
     */
    fun bindMethod(method: EditConfig.WoodenFishTappingMethod) {
        radioGroup.clearCheck()
        checkedId = if(method.auto) R.id.rbAuto else R.id.rbManual
        radioGroup.check(checkedId)
        tappingMethod = method
    }
    var viewCache = mutableMapOf<Int,View>()
    fun clearViewCache(){
        viewCache.clear()
    }
    /**
     * Ids that aren't found are not cached and are searched again on every call.
     */
    fun findCachedView(id:Int):View?{
        var view = viewCache[id]
            if(view == null){
                view = findViewById(id)
                if(view == null){
                    return null
                }else{
                    viewCache[id] = view
                }
            }
        return view
    }

}
