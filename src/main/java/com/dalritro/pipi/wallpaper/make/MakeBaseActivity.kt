/*
 * Base for the wallpaper-making pages. It reads the parameters from the intent and wires the close
 * and set buttons. The set button checks preference counters and a size limit, then uploads
 * through WallpaperUploader, with this activity as the callback. Subclasses supply the upload
 * type, URL, size limit, file prefix and event values. They also supply submitWallpaper, which
 * runs after a successful upload. Views are looked up through an id-keyed cache.
 */
package com.dalritro.pipi.wallpaper.make

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import java.io.IOException
import unnamed.AppInitializer2
import unnamed.BitmapUtils
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.UploadCallback
import unnamed.WallpaperUploader

/**
 * 壁纸制作页面的基类
 */
abstract class MakeBaseActivity : BaseActivity(), UploadCallback {
    /**
     * Filled by findCachedView and emptied by clearViewCache.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Set in initIntent; it is null when the extra is missing or of another type.
     */
    var parameters: MakeWallpaperParameters? = null
    /**
     * uploadType() and uploadUrl() are called while this base is being constructed, before any
     * subclass property initializer has run.
     */
    private val uploader: WallpaperUploader = WallpaperUploader(uploadType(),uploadUrl(), this)

    /**
     * Both counters are read once, when the activity object is created, so later changes to the
     * preferences are not seen by this page.
     */
    val sentCount = BitmapUtils.spUtils.getInt(KeyedTextHelper.decode(""), 0)
    val sentTotal = BitmapUtils.spUtils.getInt(KeyedTextHelper.decode(""), 0)


    override fun onStart() {
        super.onStart()
        EventTracker.trackEvent(KeyedTextHelper.decode(""), EventTracker.buildEventParams(KeyedTextHelper.decode(""), eventCategory(), null, KeyedTextHelper.decode(""), null, null, 0, null, eventPage()))
    }

    override fun initViews() {

        findCachedView(R.id.loadingView)!!.findViewById<TextView>(R.id.loadingName).text = KeyedTextHelper.decode("")
        val tvSetWallpaper = findCachedView(R.id.tvSetWallpaper) as BoomTextView
        tvSetWallpaper.setOnClickListener { applyWallpaper() }
        val ivClose = findCachedView(R.id.ivClose) as ImageView
        ivClose.setOnClickListener{
            EventTracker.trackEvent(KeyedTextHelper.decode(""), EventTracker.buildEventParams(KeyedTextHelper.decode(""), eventCategory(), KeyedTextHelper.decode(""), KeyedTextHelper.decode("")))
            finish()
        }
    }

    /** the set button: within the upload limits and the size limit, uploads the wallpaper */
    open fun applyWallpaper() {
        // Example: type 3 with sentCount 50 shows a toast and stops, as does type 0 with sentTotal
        // 50. Type 2 is limited by neither counter.
        if (isUploadRestricted() && sentCount >= 50) {
            ToastUtils.showShort(KeyedTextHelper.decode(""))
            return
        } else if (uploadType() == 0 && sentTotal >= 50) {
            ToastUtils.showShort(KeyedTextHelper.decode(""))
            return
        }
        EventTracker.trackEvent(KeyedTextHelper.decode(""), EventTracker.buildEventParams(KeyedTextHelper.decode(""), eventCategory(), KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), null, null, 0, null, eventPage()))
        // Throws NullPointerException when parameters is null.
        val contentSize = this.parameters?.size!!
        // Example: size 12000000 with a maxSize of 10000000 shows a toast, and nothing is
        // uploaded.
        if (contentSize > maxSize()) {
            Toast.makeText(this, KeyedTextHelper.decode(""), Toast.LENGTH_SHORT).show()
            return
        }
        startUpload()
    }

    private fun isUploadRestricted(): Boolean =
        uploadType() == 1 ||
                uploadType() == 3 ||
                uploadType() == 4

    @Throws(IOException::class)
    override fun onSuccess() {
        EventTracker.trackEvent(KeyedTextHelper.decode(""), EventTracker.buildEventParams(KeyedTextHelper.decode(""), eventCategory(), KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), null, null, 0, null, eventPage()))
        findCachedView(R.id.loadingView)!!.visibility = View.GONE
        submitWallpaper()
    }

    override fun onFailure() {
        // The views and the toast are touched on the UI thread.
        runOnUiThread {
            findCachedView(R.id.loadingView)!!.visibility = View.GONE
            Toast.makeText(this, KeyedTextHelper.decode(""), Toast.LENGTH_SHORT)
                .show()
        }
    }

    override fun initIntent() {
        AppInitializer2.initialize(applicationContext)
        val intent = intent
        // as? yields null instead of throwing when the extra has another type.
        this.parameters = intent.getSerializableExtra(KeyedTextHelper.decode("")) as? MakeWallpaperParameters
    }

    @Throws(IOException::class)
    abstract fun submitWallpaper()

    abstract fun defaultEventName(): String

    abstract fun eventCategory(): String

    abstract fun eventPage(): String

    abstract fun uploadType(): Int


    abstract fun maxSize(): Long

    abstract fun filePrefix(): String

    abstract fun uploadUrl(): String

    open fun startUpload() {
        findCachedView(R.id.loadingView)!!.visibility = View.VISIBLE
        val fileName = filePrefix() + this.parameters?.name
        val cachePath = AppInitializer2.buildFilePath(uploadUrl(), this, fileName)
        // The loading view stays visible until onSuccess or onFailure hides it.
        uploader.upload(cachePath, parameters)
    }

    /** pages that make the wallpaper from the chosen picture: shows it once the page is set up */
    open fun updateImageView() {}

    /** pages that make the wallpaper from the chosen picture: where it is saved, then [saveBitmap] */
    open fun prepareSavePath() {
        // By default saving follows directly; overrides that replace this need to call saveBitmap
        // themselves.
        saveBitmap()
    }

    open fun saveBitmap() {}

    override fun loadData() {
        // The base setup runs first, then the image is shown, then the save path is prepared.
        super.loadData()
        updateImageView()
        prepareSavePath()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findCachedView(id: Int): View? {
        // The non-local return leaves an id that is not found uncached, so a later call looks it
        // up again.
        return viewCache.getOrPut(id) { findViewById<View>(id) ?: return null }
    }
}
