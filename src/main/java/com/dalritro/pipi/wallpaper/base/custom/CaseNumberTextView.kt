/*
 * A text view whose click always opens an intent built from a resolved action string and a parsed
 * URI. It also caches views looked up by id.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import unnamed.KeyedTextHelper

class CaseNumberTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        // This calls the overriding setter below, so the link handler is installed at
        // construction.
        setOnClickListener(null)
    }

    private fun openLink() {
        val uri = Uri.parse(KeyedTextHelper.resolveText(""))
        val i = Intent(KeyedTextHelper.resolveText(""), uri)
        context.startActivity(i)
    }

    // Any given listener is ignored; a click always opens the link
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener {
            openLink()
        }
    }

    var viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }
    
    fun findCachedView(resId: Int): View? {
        return viewCache.getOrPut(resId) {
            // The non-local return skips getOrPut's store, so a missing id caches nothing and is
            // searched again.
            findViewById(resId) ?: return null
        }
    }
}
