/*
 * Shows a bottom popup with a three-column grid of wallpaper-making options. Tapping an option
 * first asks for read/write permission, then opens a video or image picker through PageNavigator
 * and hands it a fresh MakeItemCallback. When the picker reports back, the callback passes the
 * request code, target activity class and chosen media to launchMedia. launchMedia wraps each
 * media item in MakeWallpaperParameters, starts the target activity once per item and then
 * dismisses the popup.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity
import com.dalritro.pipi.wallpaper.make.landing.MakeLandingActivity
import com.dalritro.pipi.wallpaper.make.magic.MakeMagicActivity
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.dalritro.pipi.wallpaper.make.wechat.MakeWeChatActivity
import unnamed.Callback3
import unnamed.KeyedTextHelper
import unnamed.PageNavigator
import unnamed.RequestCodes

class MakeWallpaperDialog(
    var activity: Activity
) : BaseBottomPopupView(activity) {

    /**
     * List order sets grid order. Each label is also the value handleItemChosen compares against,
     * so labels and its when branches must change together.
     */
    var dataList = listOf(
        Adapter.MakeOption(KeyedTextHelper.resolveText(""), R.mipmap.ic_make_dongtai),
        Adapter.MakeOption(KeyedTextHelper.resolveText(""), R.mipmap.ic_make_qq),
        Adapter.MakeOption(KeyedTextHelper.resolveText(""), R.mipmap.ic_make_jingtai),
        Adapter.MakeOption(KeyedTextHelper.resolveText(""), R.mipmap.ic_make_gravity),
        Adapter.MakeOption(KeyedTextHelper.resolveText(""), R.mipmap.ic_make_finger),
        Adapter.MakeOption(KeyedTextHelper.resolveText(""), R.mipmap.ic_make_battery)
    )

    /**
     * Built on first access in onCreate from the dataList held at that moment; reassigning
     * dataList afterwards does not reach the adapter unless setList is called again.
     */
    val adapter by lazy { Adapter().apply { setList(dataList) } }

    override fun onCreate() {
        super.onCreate()
       findViewById<ImageView>(R.id.imgClose).setOnClickListener { dismiss() }
       findViewById<RecyclerView>(R.id.rcvList).apply {
           // With six options and three columns the grid shows two rows of three.
           layoutManager = GridLayoutManager(context, 3)
           adapter = this@MakeWallpaperDialog.adapter
       }
        // Position i indexes adapter.data, which holds the dataList items in the same order, so i
        // = 3 is the option with the gravity icon.
        adapter.setOnItemClickListener { _, _, i ->
            try {
                requestPermissionThenMake(adapter.data[i])
            }catch (e:Exception){}
        }
    }

    private fun requestPermissionThenMake(item: Adapter.MakeOption) {
        // handleItemChosen is reached only through onGranted, so no picker opens until the
        // permission request reports success.
        PermissionHelper.requestRwPermission(activity, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                handleItemChosen(item)
            }

            override fun onDenied() {

            }
        })
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_make_wallpaper

    // Opens the video or image selector matching the chosen option
    private fun handleItemChosen(item: Adapter.MakeOption) {
        // Branches are tested top to bottom and the first label equal to item.name wins. If none
        // matches, no picker opens and the popup stays visible. The first three branches open a
        // video picker and the last three open an image picker.
        when (item.name) {
            KeyedTextHelper.resolveText("") -> {
                // MakeItemCallback is an inner class, so each callback can reach this dialog's
                // activity and its dismiss.
                PageNavigator.selectVideo(
                    KeyedTextHelper.resolveText(""),
                    activity,
                    MakeChargeoActivity::class.java,
                    MakeItemCallback()
                )
            }
            KeyedTextHelper.resolveText("") -> {
                PageNavigator.selectVideo(
                    KeyedTextHelper.resolveText(""),
                    activity,
                    MakeVideoActivity::class.java,
                    MakeItemCallback()
                )
            }
            KeyedTextHelper.resolveText("") -> {
                PageNavigator.selectVideo(
                    KeyedTextHelper.resolveText(""),
                    activity,
                    MakeWeChatActivity::class.java,
                    MakeItemCallback()
                )
            }
            KeyedTextHelper.resolveText("") -> {
                PageNavigator.selectImage(
                    KeyedTextHelper.resolveText(""),
                    activity,
                    MakeMagicActivity::class.java,
                    MakeItemCallback()
                )
            }
            KeyedTextHelper.resolveText("") -> {
                PageNavigator.selectImage(
                    KeyedTextHelper.resolveText(""),
                    activity,
                    MakePictureActivity::class.java,
                    MakeItemCallback()
                )
            }
            KeyedTextHelper.resolveText("") -> {
                PageNavigator.selectImage(
                    KeyedTextHelper.resolveText(""),
                    activity,
                    MakeLandingActivity::class.java,
                    MakeItemCallback()
                )
            }
        }
    }


    class Adapter : BaseQuickAdapter<Adapter.MakeOption, BaseViewHolder>(R.layout.item_make_wallpaper_dialog_list) {

        data class MakeOption(
            var name:String,
            var resId:Int
        )

        /**
         * Called once per visible cell to bind the option's icon and label to that cell.
         */
        override fun convert(holder: BaseViewHolder, item: MakeOption) {
            holder.itemView.findViewById<ImageView>(R.id.imgIcon).setImageResource(item.resId)
            holder.itemView.findViewById<TextView>(R.id.tvDes).setText(item.name)
        }
    }


    // Receives the selected media and opens the target make page
    inner class MakeItemCallback : Callback3<PageNavigator.NavigationArgs> {
        /**
         * Forwards the navigation arguments unchanged; launchMedia decides what to do with the
         * request code.
         */
        override fun call(args: PageNavigator.NavigationArgs) {
            launchMedia(
                args.requestCode,
                args.targetClass,
                args.mediaList
            )
        }
    }

    private fun launchMedia(
        t: Int,
        d: Class<*>,
        dataList: ArrayList<LocalMedia>
    ) {
        val context = activity
        // Only these two request codes start activities. For any other code nothing is launched,
        // but the popup is still dismissed below.
        if (t == RequestCodes.primaryRequestCode()) {
            // One intent per selected item, so picking two files starts the target activity twice,
            // in list order.
            for (media in dataList) {
                val wallpaperParameters =
                    MakeWallpaperParameters()
                // The id is stored as text, and the stored name comes from buildFileName rather
                // than from the media's own file name.
                wallpaperParameters.setId(media.id.toString())
                wallpaperParameters.setPath(media.path)
                wallpaperParameters.setName(buildFileName(media.id, media.mimeType))
                wallpaperParameters.setSize(media.size)
                wallpaperParameters.setMimeType(media.mimeType)
                val intent = Intent(context, d)
                intent.putExtra(
                    KeyedTextHelper.resolveText(""),
                    wallpaperParameters
                )
                context.startActivity(intent)
            }
        } else if (t == RequestCodes.secondaryRequestCode()) {
            for (media in dataList) {
                val wallpaperParameters =
                    MakeWallpaperParameters()
                wallpaperParameters.setId(media.id.toString())
                wallpaperParameters.setPath(media.path)
                wallpaperParameters.setName(buildFileName(media.id, media.mimeType))
                wallpaperParameters.setSize(media.size)
                wallpaperParameters.setMimeType(media.mimeType)
                val intent = Intent(context, d)
                intent.putExtra(
                    KeyedTextHelper.resolveText(""),
                    wallpaperParameters
                )
                context.startActivity(intent)
            }
        }
        // Runs after every path through the branches above, so the popup closes once the picker
        // has returned.
        dismiss()
    }

    /**
     * The name is the media id, an underscore, the device id, a resolved separator, the current
     * time in milliseconds, another resolved separator and the extension. For example, id 42
     * starts the name with "42_". If MimeTypeMap knows no extension for the type, fileExtension is
     * null and StringBuffer appends the text "null".
     */
    private fun buildFileName(id: Long, mimeType: String): String {
        val fileExtension =
            MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        val stringBuffer = StringBuffer()
        // Because the timestamp is included, the same media gets a different name on each call.
        stringBuffer.append(id.toString() + "_").append(DeviceInformation.getDeviceId())
            .append(KeyedTextHelper.resolveText(""))
            .append(System.currentTimeMillis())
            .append(KeyedTextHelper.resolveText("")).append(fileExtension)
        return stringBuffer.toString()
    }
}
