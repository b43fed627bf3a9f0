/*
 * Glide-based ImageView extensions that build a RequestOptions, start a request on the view's own
 * context and load the result into the view. loadImage picks how to decode by URL suffix. The
 * rounded variants share one pattern: centre-crop, then rounded corners, then automatic disk
 * caching. They differ only in the source, which is a URL, a resource id or a local file. Every
 * asBitmap request takes its priority from PriorityFactory.create().
 */
package unnamed

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import java.io.File
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * ImageView扩展：加载图片
 */
fun ImageView.loadImage(url: String, placeholderRes: Int = 0, errorRes: Int = 0) {
    var options = RequestOptions()
    // An id of 0 means none, so a placeholder or error drawable is attached only when a nonzero id
    // is passed.
    if (placeholderRes != 0) options = options.placeholder(placeholderRes)
    if (errorRes != 0) options = options.error(errorRes)
    options = options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

    // endsWith is case-sensitive and sees any query string: "a.gif" is loaded as a GIF, while
    // "a.GIF" or "a.gif?x=1" falls to the static bitmap branch.
    if (url.endsWith(".gif")) {
        Glide
            .with(context)
            .asGif()
            .load(url)
            .apply(options)
            .into(this)
    } else if (url.endsWith(".webp")) {
        // Uses Glide's default drawable loading rather than asBitmap, and sets no custom priority
        // on this branch.
        Glide
            .with(context)
            .load(url)
            .apply(options)
            .into(this)
    } else {
        // Any other URL is decoded as a single static bitmap.
        Glide.with(context).asBitmap().load(url)
            .priority(PriorityFactory.create())
            .apply(options)
            .into(this)
    }
}

fun ImageView.loadRoundedImage(url: String, radius: Int) {
    // Margin 0; CenterCrop is listed first, so the corners are cut from the already cropped image.
    val transformation = RoundedCornersTransformation(radius, 0)
    val options = RequestOptions()
        .transforms(CenterCrop(), transformation)
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
    Glide.with(context).asBitmap().load(url)
        .priority(PriorityFactory.create())
        .apply(options)
        .into(this)
}

fun ImageView.loadRoundedResource(resId: Int, radius: Int) {
    val transformation = RoundedCornersTransformation(radius, 0)
    val options = RequestOptions()
        .transforms(CenterCrop(), transformation)
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
    Glide.with(context).asBitmap().load(resId)
        .priority(PriorityFactory.create())
        .apply(options)
        .into(this)
}

fun ImageView.loadRoundedFile(filePath: String, radius: Int) {
    val transformation = RoundedCornersTransformation(radius, 0)
    val options = RequestOptions()
        .transforms(CenterCrop(), transformation)
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
    Glide.with(context).asBitmap().load(File(filePath))
        .priority(PriorityFactory.create())
        .apply(options)
        .into(this)
}

/**
 * The caller's options are applied unchanged; only the priority is added, with no transform or
 * disk cache setting of its own.
 */
fun ImageView.loadWithOptions(resId: Int, option: RequestOptions) {
    Glide.with(context).asBitmap().load(resId)
        .priority(PriorityFactory.create())
        .apply(option)
        .into(this)
}
