package com.dalritro.pipi.wallpaper.magic

import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

/**
 * The magic wallpaper preview. Only what the set-success report reads is here so far: the category
 * the preview was opened from; the preview screen itself comes with the magic wallpaper part.
 */
class MagicPreviewActicity : BaseActivity() {

    override fun getLayoutId(): Int = 0

    companion object {
        var categoryBean: CategoryBean? = null

        fun currentCategory(): CategoryBean? = categoryBean
    }
}
