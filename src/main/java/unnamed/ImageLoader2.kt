package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import java.io.File

/**
 * Image loading facade over Glide: with(...) gives the requests of a context, whose load(...) is
 * Glide's request builder.
 */
object ImageLoader2 {

    class Requests(val manager: RequestManager) {
        fun load(model: Any?): RequestBuilder<Drawable> = manager.load(model)
        fun loadFile(file: File?): RequestBuilder<Drawable> = manager.load(file)
        fun loadResource(resId: Int): RequestBuilder<Drawable> = manager.load(resId)
        fun loadUri(uri: Uri?): RequestBuilder<Drawable> = manager.load(uri)
        /** loads the given drawable resource */
        fun placeholder(resId: Int): RequestBuilder<Drawable> = manager.load(resId)
        fun asBitmap(): RequestBuilder<Bitmap> = manager.asBitmap()
        fun asGif(): RequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable> = manager.asGif()
        fun asDrawable(): RequestBuilder<Drawable> = manager.asDrawable()
        fun pauseRequests() = manager.pauseRequests()
        fun resumeRequests() = manager.resumeRequests()
        fun pause() = manager.pauseRequests()
        fun resume() = manager.resumeRequests()
    }

    @JvmStatic fun with(context: Context): Requests = Requests(Glide.with(context))
    @JvmStatic fun with(activity: Activity): Requests = Requests(Glide.with(activity))
    @JvmStatic fun with(fragment: Fragment): Requests = Requests(Glide.with(fragment))
    @JvmStatic fun with(view: View): Requests = Requests(Glide.with(view))

    @JvmStatic fun from(context: Context): Requests = with(context)
    @JvmStatic fun fromContext(context: Context): Requests = with(context)
    @JvmStatic fun create(context: Context): Requests = with(context)
    @JvmStatic fun getInstance(context: Context): Requests = with(context)
    @JvmStatic fun forActivity(activity: Activity): Requests = with(activity)

    @JvmStatic fun load(context: Context): Requests = with(context)
}
