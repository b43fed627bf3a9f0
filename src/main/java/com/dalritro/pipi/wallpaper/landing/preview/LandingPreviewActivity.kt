package com.dalritro.pipi.wallpaper.landing.preview

import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

/**
 * The landing (3D) wallpaper preview. Only what the set-success report and the preview adapter read
 * is here so far: the category the preview was opened from; the preview screen itself comes with
 * the landing wallpaper part.
 */
class LandingPreviewActivity : BaseActivity() {

    override fun getLayoutId(): Int = 0

    companion object {
        var categoryBean: CategoryBean? = null

        fun currentCategory(): CategoryBean? = categoryBean
    }
}
