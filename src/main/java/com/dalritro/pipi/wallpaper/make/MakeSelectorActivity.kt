/*
 * Shows a screen of six creation tiles and sends the user on to the matching editor screen with
 * the media they pick. Each tile click first asks PermissionHelper for read/write permission. When
 * it is granted, the tile calls PageNavigator with a target editor class and a SelectionCallback.
 * The callback forwards the navigation arguments into onResult, which wraps each picked LocalMedia
 * in a MakeWallpaperParameters and starts the target activity once per item. Views are looked up
 * through a lazily filled id-to-view cache that bindItems and bindClickListeners both depend on.
 */
package com.dalritro.pipi.wallpaper.make

import android.content.Intent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity
import com.dalritro.pipi.wallpaper.make.landing.MakeLandingActivity
import com.dalritro.pipi.wallpaper.make.magic.MakeMagicActivity
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.util.OnResultCallbackListener
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.dalritro.pipi.wallpaper.make.wechat.MakeWeChatActivity
import unnamed.Callback3
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.PageNavigator
import unnamed.RequestCodes

/**
 * Builds on OnResultCallbackListener, which supplies the layout, cache and binding hooks that are
 * overridden below.
 */
class MakeSelectorActivity : OnResultCallbackListener<Any>() {
    //按 id 缓存已查找到的视图
    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Adapter handed to PageNavigator by every tile. Its call unpacks the request code, target
     * class and media list and passes them to onResult, so every selection ends in the same result
     * handling.
     */
    inner class SelectionCallback : Callback3<PageNavigator.NavigationArgs> {
        override fun call(t: PageNavigator.NavigationArgs) {
            onResult(t.requestCode, t.targetClass, t.mediaList)
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_make_selector
    }

    /**
     * The tracking call runs after super.onStart on every start, so returning to this screen from
     * an editor logs the event again.
     */
    override fun onStart() {
        super.onStart()

        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildEvent(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                null,
                KeyedTextHelper.resolveText("")
            )
        )
    }

    /**
     * Empties the cache so later lookups go back to findViewById.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view for the id, falling back to findViewById on a miss.
     */
    override fun findCachedView(viewId: Int): View? {
        var result = viewCache[viewId]
        if (result == null) {
            result = findViewById(viewId)
            // Only non-null results are stored, so an id that is missing from the layout is
            // searched again on every call instead of being cached as absent.
            if (result != null) {
                viewCache[viewId] = result
            }
        }
        return result
    }

    /**
     * Styles the six tiles, which share one item layout: each gets its own background drawable, an
     * icon set on the inner makeIcon view and a label set on the inner makeName view. The !!
     * operators throw if the layout lacks any of these ids.
     */
    override fun bindItems() {
        //视频
        findCachedView(R.id.makeVideo)!!.background = applicationContext.getDrawable(R.drawable.bg_fffcea04_c12)
        findCachedView(R.id.makeVideo)!!.findViewById<ImageView>(R.id.makeIcon)!!.setBackgroundResource(R.mipmap.make_video_logo)
        findCachedView(R.id.makeVideo)!!.findViewById<TextView>(R.id.makeName)!!.text = KeyedTextHelper.resolveText("")
        //落地
        findCachedView(R.id.makeLanding)!!.background = applicationContext.getDrawable(R.drawable.bg_fffdf2ee_c12)
        findCachedView(R.id.makeLanding)!!.findViewById<ImageView>(R.id.makeIcon)!!.setBackgroundResource(R.mipmap.make_landing_logo)
        findCachedView(R.id.makeLanding)!!.findViewById<TextView>(R.id.makeName)!!.text = KeyedTextHelper.resolveText("")
        //魔术
        findCachedView(R.id.makeMagic)!!.background = applicationContext.getDrawable(R.drawable.bg_fff9edfa_c12)
        findCachedView(R.id.makeMagic)!!.findViewById<ImageView>(R.id.makeIcon)!!.setBackgroundResource(R.mipmap.make_magic_logo)
        findCachedView(R.id.makeMagic)!!.findViewById<TextView>(R.id.makeName)!!.text = KeyedTextHelper.resolveText("")
        //微信
        findCachedView(R.id.makeWeChat)!!.background = applicationContext.getDrawable(R.drawable.bg_ffe7ffe5_c12)
        findCachedView(R.id.makeWeChat)!!.findViewById<ImageView>(R.id.makeIcon)!!.setBackgroundResource(R.mipmap.make_wechat_logo)
        findCachedView(R.id.makeWeChat)!!.findViewById<TextView>(R.id.makeName)!!.text = KeyedTextHelper.resolveText("")
        //充电
        findCachedView(R.id.makeCharge)!!.background = applicationContext.getDrawable(R.drawable.bg_ffe7f1fe_c12)
        findCachedView(R.id.makeCharge)!!.findViewById<ImageView>(R.id.makeIcon)!!.setBackgroundResource(R.mipmap.make_charge_logo)
        findCachedView(R.id.makeCharge)!!.findViewById<TextView>(R.id.makeName)!!.text = KeyedTextHelper.resolveText("")
        //图片
        findCachedView(R.id.makePicture)!!.background = applicationContext.getDrawable(R.drawable.bg_fff7f1e6_c12)
        findCachedView(R.id.makePicture)!!.findViewById<ImageView>(R.id.makeIcon)!!.setBackgroundResource(R.mipmap.make_picture_logo)
        findCachedView(R.id.makePicture)!!.findViewById<TextView>(R.id.makeName)!!.text = KeyedTextHelper.resolveText("")
    }

    /**
     * Attaches one handler per tile plus the close button. Each handler receives this activity as
     * act, which is used as the host for permission requests and navigation.
     */
    override fun bindClickListeners() {
        val act = this
        findCachedView(R.id.makeVideo)!!.setOnClickListener { v -> onVideoClick(act, v) }
        findCachedView(R.id.makePicture)!!.setOnClickListener { v -> onPictureClick(act, v) }
        findCachedView(R.id.makeCharge)!!.setOnClickListener { v -> onChargeClick(act, v) }
        findCachedView(R.id.makeWeChat)!!.setOnClickListener { v -> onWeChatClick(act, v) }
        findCachedView(R.id.makeMagic)!!.setOnClickListener { v -> onMagicClick(act, v) }
        findCachedView(R.id.makeLanding)!!.setOnClickListener { v -> onLandingClick(act, v) }
        (findCachedView(R.id.makeClose) as ImageView).setOnClickListener { v -> onCloseClick(act, v) }

    }
    /**
     * The video tiles (WeChat, charge and video) use PageNavigator.selectVideo and differ only in
     * the editor class they pass.
     */
    private fun onWeChatClick(act: MakeSelectorActivity, view: View) {
        PermissionHelper.requestRwPermission(act, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                PageNavigator.selectVideo(
                    KeyedTextHelper.resolveText(""),
                    act,
                    MakeWeChatActivity::class.java,
                    SelectionCallback()
                )
            }

            // A denied request does nothing, so the tile simply stays clickable with no feedback.
            override fun onDenied() {

            }

        })
    }

    private fun onChargeClick(act: MakeSelectorActivity, view: View) {
        PermissionHelper.requestRwPermission(act, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                PageNavigator.selectVideo(
                    KeyedTextHelper.resolveText(""),
                    act,
                    MakeChargeoActivity::class.java,
                    SelectionCallback()
                )
            }

            override fun onDenied() {

            }

        })
    }

    private fun onVideoClick(act: MakeSelectorActivity, view: View) {
        PermissionHelper.requestRwPermission(act, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                PageNavigator.selectVideo(
                    KeyedTextHelper.resolveText(""),
                    act,
                    MakeVideoActivity::class.java,
                    SelectionCallback()
                )
            }

            override fun onDenied() {

            }

        })
    }

    /**
     * The image tiles (landing, picture and magic) use PageNavigator.selectImage, otherwise
     * matching the video tiles.
     */
    private fun onLandingClick(act: MakeSelectorActivity, view: View) {
        PermissionHelper.requestRwPermission(act, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                PageNavigator.selectImage(
                    KeyedTextHelper.resolveText(""),
                    act,
                    MakeLandingActivity::class.java,
                    SelectionCallback()
                )
            }

            override fun onDenied() {

            }

        })
    }

    private fun onPictureClick(act: MakeSelectorActivity, view: View) {
        PermissionHelper.requestRwPermission(act, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                PageNavigator.selectImage(
                    KeyedTextHelper.resolveText(""),
                    act,
                    MakePictureActivity::class.java,
                    SelectionCallback()
                )
            }

            override fun onDenied() {

            }

        })
    }

    private fun onCloseClick(act: MakeSelectorActivity, view: View) {
        // finish only schedules the activity to close, so the tracking call below still runs.
        act.finish()
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildEvent(
                KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")
            )
        )
    }

    private fun onMagicClick(act: MakeSelectorActivity, view: View) {
        PermissionHelper.requestRwPermission(act, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                PageNavigator.selectImage(
                    KeyedTextHelper.resolveText(""),
                    act,
                    MakeMagicActivity::class.java,
                    SelectionCallback()
                )
            }

            override fun onDenied() {

            }

        })
    }

    /**
     * Cancelling a selection needs no cleanup here.
     */
    override fun onCancel() {

    }

    /**
     * Receives whatever SelectionCallback forwards and starts host once for each item in result.
     * An empty list starts nothing, and a code that matches neither request code is ignored.
     */
    override fun onResult(resultCode: Int,
        host: Class<*>, result: ArrayList<LocalMedia>) {
        // The two branches run identical bodies, so either recognised code leads to the same
        // launches.
        if (resultCode == RequestCodes.primaryRequestCode()) {
            // A fresh parameters object is built for every item, so each started activity gets
            // only its own media. For example, three picked items start three activities.
            for (wallpaper in result) {
                val parameters = MakeWallpaperParameters()
                parameters.id = wallpaper.id.toString()
                parameters.path = wallpaper.path
                parameters.name = buildFileName(wallpaper.id,
                    wallpaper.mimeType)
                parameters.size = wallpaper.size
                parameters.mimeType = wallpaper.mimeType
                // host is the editor class chosen by the tile that was clicked, passed through the
                // navigator and the callback.
                val intent = Intent(this, host)
                intent.putExtra(KeyedTextHelper.resolveText(""), parameters)
                startActivity(intent)
            }
        } else if(resultCode == RequestCodes.secondaryRequestCode()) {
            // Same per-item launch as the branch above.
            for (wallpaper in result) {
                val parameters = MakeWallpaperParameters()
                parameters.id = wallpaper.id.toString()
                parameters.path = wallpaper.path
                parameters.name = buildFileName(wallpaper.id,
                    wallpaper.mimeType
                )
                parameters.size = wallpaper.size
                parameters.mimeType = wallpaper.mimeType
                val intent = Intent(this, host)
                intent.putExtra(KeyedTextHelper.resolveText(""), parameters)
                startActivity(intent)
            }
        }
    }

    /**
     * Builds a file name from the media id, the device id, the current time and the extension for
     * the MIME type, joined by resolved separator strings.
     */
    private fun buildFileName(mediaId: Long,
        mimeType: String): String {
        // For a MIME type such as image/png, MimeTypeMap returns png here.
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        // For mediaId 42 the name starts with 42_, then the device id. The millisecond timestamp
        // keeps repeated builds for the same media from producing the same name.
        return StringBuffer()
            .append("${mediaId.toString()}_")
            .append(DeviceInformation.getDeviceId())
            .append(KeyedTextHelper.resolveText(""))
            .append(System.currentTimeMillis())
            .append(KeyedTextHelper.resolveText(""))
            .append(extension)
            .toString()
    }
}
