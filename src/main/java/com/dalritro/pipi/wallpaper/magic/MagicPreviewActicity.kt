package com.dalritro.pipi.wallpaper.magic

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import unnamed.KeyedTextHelper
import unnamed.PageTagUtils

/**
 * The magic wallpaper preview. Only what its callers use is here so far: launch (the bean under the
 * key NatureMagicItemFragment also puts it under, the page it was opened from) and the category the
 * preview was opened from, which the set-success report reads; the preview screen itself comes with
 * the magic wallpaper part.
 */
class MagicPreviewActicity : BaseActivity() {

    override fun getLayoutId(): Int = 0

    companion object {
        var categoryBean: CategoryBean? = null

        fun currentCategory(): CategoryBean? = categoryBean

        fun launch(context: Context, bean: MagicBean, category: CategoryBean? = null, from: PageTag = PageTag.UNKNOWN) {
            categoryBean = category
            val intent = Intent(context, MagicPreviewActicity::class.java)
            intent.putExtra(KeyedTextHelper.resolveText(""), bean)
            PageTagUtils.putPageTag(intent, from)
            context.startActivity(intent)
        }
    }
}
