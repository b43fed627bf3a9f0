package com.dalritro.pipi.wallpaper.detail.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.PageTagUtils
import unnamed.PreviewArgs

/**
 * Opens the wallpaper detail pager ([DetailActivity]) from the lists and keeps the category the
 * detail was opened from. The lists call it under several names; each one leads to [startDetailActivity].
 */
object DetailPresenter {

    enum class TargetScene { COMMON, SET_TEXT_LOCK, SET_CHARGE_ANIM }

    /** Category of the list the detail was opened from. */
    var category: CategoryBean? = null

    /** The wallpapers of the detail being opened, read by [DetailActivity]. */
    var previewArgs: PreviewArgs? = null

    val categoryBean: CategoryBean? @JvmName("categoryBean") get() = category
    val instance: DetailPresenter get() = this
    fun getCategoryBean(): CategoryBean? = category
    fun currentCategory(): CategoryBean? = category
    fun shared(): CategoryBean? = category

    /**
     * @param type 0 dynamic (video) wallpapers, 1 static wallpapers; the lists also hand it on as
     * sourceType, contentType, mode or fromType
     * @param positions extra ids of the detail: 0 no ad before a set, 1 no ad before a text-lock set
     */
    fun startDetailActivity(
        context: Context,
        args: PreviewArgs,
        type: Int = 0,
        pageTag: PageTag = PageTag.UNKNOWN,
        category: CategoryBean? = null,
        positions: IntArray? = null,
        targetScene: TargetScene? = null
    ) {
        this.category = category
        previewArgs = args
        val intent = Intent(context, DetailActivity::class.java)
        PageTagUtils.putPageTag(intent, pageTag)
        intent.putExtra(DetailActivity.KEY_TYPE, type)
        intent.putExtra(DetailActivity.KEY_EXTRA_IDS, positions)
        intent.putExtra(DetailActivity.KEY_TARGET_SCENE, (targetScene ?: TargetScene.COMMON).name)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun startDetail(
        context: Context, args: PreviewArgs, type: Int = 0, pageTag: PageTag = PageTag.UNKNOWN,
        positions: IntArray? = null, targetScene: TargetScene? = null
    ) = startDetailActivity(context, args, type, pageTag, positions = positions, targetScene = targetScene)

    fun showDetail(
        context: Context, args: PreviewArgs, type: Int = 0, pageTag: PageTag? = null, from: PageTag? = null,
        page: PageTag? = null, categoryBean: CategoryBean? = null, mode: Int = type, targetScene: TargetScene? = null
    ) = startDetailActivity(
        context, args, mode, pageTag ?: from ?: page ?: PageTag.UNKNOWN, categoryBean, targetScene = targetScene
    )

    fun gotoDetail(
        context: Context, source: PreviewArgs, pageTag: PageTag = PageTag.UNKNOWN, fromType: Int = 0,
        targetScene: TargetScene? = null
    ) = startDetailActivity(context, source, fromType, pageTag, targetScene = targetScene)

    fun openDetail(
        context: Context, args: PreviewArgs, type: Int = 0, pageTag: PageTag? = null, category: CategoryBean? = null,
        sourceType: Int = type, positions: IntArray? = null, targetScene: TargetScene? = null,
        contentType: Int = sourceType, objectType: PageTag? = null, categoryId: Int = 0
    ) = startDetailActivity(
        context, args, contentType, pageTag ?: objectType ?: PageTag.UNKNOWN,
        category ?: if (categoryId != 0) CategoryBean().also { it.id = categoryId } else null,
        positions, targetScene
    )

    fun openPreview(context: Context, args: PreviewArgs, pageTag: PageTag = PageTag.UNKNOWN, sourceType: Int = 0) =
        startDetailActivity(context, args, sourceType, pageTag)

    fun launchDetail(context: Context, args: PreviewArgs, pageTag: PageTag = PageTag.UNKNOWN, sourceType: Int = 0) =
        startDetailActivity(context, args, sourceType, pageTag)

    fun invoke(context: Context, args: PreviewArgs, pageTag: PageTag = PageTag.UNKNOWN, type: Int = 0) =
        startDetailActivity(context, args, type, pageTag)

    fun openDetailPage(context: Context, args: PreviewArgs, action: PageTag = PageTag.UNKNOWN, type: Int = 0) =
        startDetailActivity(context, args, type, action)

    fun callByDetail(context: Context, args: PreviewArgs, pageTag: PageTag = PageTag.UNKNOWN) =
        startDetailActivity(context, args, pageTag = pageTag)

    fun start(context: Context, args: PreviewArgs, type: Int, pageTag: PageTag) =
        startDetailActivity(context, args, type, pageTag)
}
