package com.dalritro.pipi.wallpaper.desktop.pet

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.bumptech.glide.Glide

/**
 * The pet picker of the island page: one thumbnail a pet in [container], the first one "no pet".
 * A pick calls the select listener with its position and whether the user made it.
 */
class IslandMainPet(private val activity: Activity, private val container: ViewGroup) {

    private val pets = ArrayList<IslandPetBean>()
    private var selected = -1
    private var onSelect: ((Int, Boolean) -> Unit)? = null

    fun setOnSelectListener(openClick: (Int, Boolean) -> Unit) {
        onSelect = openClick
    }

    fun getSelectedPet(): IslandPetBean? = pets.getOrNull(selected)

    /** shows [list] and picks the pet of [widgetCode], else the first */
    fun setData(list: List<IslandPetBean>, widgetCode: String) {
        pets.clear()
        pets.addAll(list)
        container.removeAllViews()
        val size = ConvertUtils.dp2px(64f)
        pets.forEachIndexed { index, bean ->
            val item = ImageView(activity).apply {
                layoutParams = LinearLayout.LayoutParams(size, size)
                scaleType = ImageView.ScaleType.CENTER_CROP
                setOnClickListener { select(index, true) }
            }
            val thumb = bean.widgetInfoBean?.widgetThumbUrl
            if (thumb.isNullOrEmpty()) item.setImageResource(R.drawable.overlay_island_no_pet)
            else Glide.with(activity).load(thumb).into(item)
            container.addView(item)
        }
        val index = pets.indexOfFirst { it.widgetInfoBean?.widgetCode == widgetCode }
        select(if (index >= 0) index else 0, false)
    }

    /** forgets the list, before the page loads it again */
    fun reset() {
        pets.clear()
        selected = -1
        container.removeAllViews()
    }

    private fun select(index: Int, byUser: Boolean) {
        if (index !in pets.indices) return
        selected = index
        for (i in 0 until container.childCount) {
            container.getChildAt(i).alpha = if (i == index) 1f else 0.5f
        }
        onSelect?.invoke(index, byUser)
    }
}
