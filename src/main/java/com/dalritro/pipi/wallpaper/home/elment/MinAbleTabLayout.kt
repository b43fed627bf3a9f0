/*
 * Extends the Material TabLayout and, in each constructor after super returns, uses reflection to
 * write 10 into a private field declared on TabLayout, whose name comes from
 * KeyedTextHelper.resolveText. Running after super means this value replaces whatever the
 * TabLayout constructor assigned to that field.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.google.android.material.tabs.TabLayout
import java.lang.reflect.Field
import unnamed.KeyedTextHelper

/**
 * 最小宽度控制TabLayout
 */
class MinAbleTabLayout : TabLayout {

    constructor(context: Context) : super(context) {
        forceMinTabWidth()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        forceMinTabWidth()
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        forceMinTabWidth()
    }

    private fun forceMinTabWidth() {
        try {
            // The lookup uses TabLayout's class, not this subclass, because getDeclaredField only
            // searches the class it is called on.
            val clasz: Class<*> = TabLayout::class.java
            val f: Field = clasz.getDeclaredField(KeyedTextHelper.resolveText(""))
            f.isAccessible = true
            f.set(this, 10)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
