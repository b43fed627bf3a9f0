/*
 * Row adapter for the list of custom shortcuts, where each row pairs an original app (icon, name,
 * clear button) with a theme icon and theme name the user can edit. Clicks open the app chooser
 * dialog, the media picker or the name-edit dialog. Their results come back through onAppSelected,
 * onAppNameChanged or the picker listener, and each of these passes the row to
 * callback.updateItem; the clear button goes to callback.clearItem instead. The adapter only
 * changes bean fields before handing a row over and leaves list changes to the callback.
 * setActivity must be called before any click, because every dialog and the permission request use
 * activity!!.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.lxj.xpopup.XPopup
import unnamed.BitmapUtils
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.MediaPicker
import unnamed.MediaResultListener
import unnamed.CustomizeQuickContract

/**
 * 个性化快捷方式选择样式适配器
 */
class CustomizeQuickIconAdapter(val callback: CustomizeQuickContract) : BaseQuickAdapter<CustomizeQuickBean, BaseViewHolder>(R.layout.item_user_customize_quick_icon_list),
    EditAppNameDialog.AppNameCallback, CustomizeQuickAppChooseDlalog.OnAppSelectListener {


    /**
     * Stays null until setActivity is called; every click path dereferences it with !!, so
     * clicking before that throws.
     */
    private var activity: Activity? = null

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    override fun convert(holder: BaseViewHolder, item: CustomizeQuickBean) {
        bindIcons(holder, item)
        bindClickListeners(holder, item)
    }

    /**
     * Puts the default icons back and hides the clear button first, because rows are recycled;
     * each field that is present then overrides its default.
     */
    private fun bindIcons(holder: BaseViewHolder, item: CustomizeQuickBean) {
        holder.itemView.findViewById<ImageView>(R.id.themeAppIcon).setImageResource(R.mipmap.customize_quick_original_app_icon)
        holder.itemView.findViewById<ImageView>(R.id.originalAppIcon).setImageResource(R.mipmap.customize_quick_original_app_icon)
        holder.itemView.findViewById<ImageView>(R.id.originalAppClear).visibility = View.GONE

        if (item.themeAppIcon != null) {
            holder.itemView.findViewById<ImageView>(R.id.themeAppIcon).setImageBitmap(item.themeAppIcon)
        }

        if (!TextUtils.isEmpty(item.themeAppName)) {
            SpanUtils.with(holder.itemView.findViewById(R.id.themeAppName))
                .append(item.themeAppName)
                .setUnderline()
                .create()
        }

        if (item.appIcon != null) {
            holder.itemView.findViewById<ImageView>(R.id.originalAppIcon).setImageDrawable(item.appIcon)
        }

        if (!TextUtils.isEmpty(item.appName)) {
            holder.itemView.findViewById<TextView>(R.id.originalAppName).text = item.appName
        }

        // The clear button appears only on rows already bound to an app package.
        if (!TextUtils.isEmpty(item.appPackName)) {
            holder.itemView.findViewById<ImageView>(R.id.originalAppClear).visibility = View.VISIBLE
        }

    }

    /**
     * Asks for read/write permission, then opens the picker for a single image. The position is
     * captured at click time, and denial or cancel leave the row unchanged.
     */
    private fun pickThemeIcon(position: Int) {
        PermissionHelper.requestRwPermission(activity!!, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                EventTracker.track(KeyedTextHelper.resolveText(""), EventTracker.buildParams(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")))
                MediaPicker.create(activity!!).maxSelectNum(1).forResult(object : MediaResultListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>?) {
                        val item = getItem(position)
                        // Uses the first selection's realPath and rounds its corners with a 16dp
                        // radius converted to pixels, then stores the bitmap on the bean before
                        // handing the row to the callback.
                        item.themeAppIcon = BitmapUtils.getRoundedBitmap(result!![0].realPath, ConvertUtils.dp2px(16f).toFloat())
                        callback.updateItem(position, item)

                    }

                    override fun onCancel() {
                    }
                })
            }

            override fun onDenied() {

            }
        })
    }

    private fun bindClickListeners(holder: BaseViewHolder, item: CustomizeQuickBean) {

        // The chooser is attached only to rows without a package. Before it opens, the package
        // names of every bound row in data are collected and passed to the dialog.
        if (TextUtils.isEmpty(item.appPackName)) {
            holder.itemView.findViewById<ImageView>(R.id.originalAppIcon).setOnClickListener {
                val list = ArrayList<String>()
                data.forEach {
                    if (!TextUtils.isEmpty(it.appPackName)) {
                        it.appPackName?.let { it1 -> list.add(it1) }
                    }
                }
                EventTracker.track(KeyedTextHelper.resolveText(""), EventTracker.buildParams(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")))
                // Back does not dismiss this dialog. holder.layoutPosition tells the dialog which
                // row its selection belongs to.
                XPopup.Builder(activity).dismissOnBackPressed(false)
                    .isViewMode(true)
                    .hasShadowBg(false)
                    .asCustom(CustomizeQuickAppChooseDlalog(activity!!, holder.layoutPosition, list, this)).show()

            }
        }

        holder.itemView.findViewById<ImageView>(R.id.themeAppIcon).setOnClickListener {
            // Theme edits are refused with a toast until the row has an app package; the theme
            // name below uses the same guard.
            if (TextUtils.isEmpty(item.appPackName)) {
                ToastUtils.showShort(KeyedTextHelper.resolveText(""))
                return@setOnClickListener
            }
            pickThemeIcon(holder.layoutPosition)
        }

        holder.itemView.findViewById<TextView>(R.id.themeAppName).setOnClickListener {
            if (TextUtils.isEmpty(item.appPackName)) {
                ToastUtils.showShort(KeyedTextHelper.resolveText(""))
                return@setOnClickListener
            }
            XPopup.Builder(activity).dismissOnBackPressed(false)
                .asCustom(EditAppNameDialog(activity!!, holder.layoutPosition, item.themeAppName, this)).show()
        }

        holder.itemView.findViewById<ImageView>(R.id.originalAppClear).setOnClickListener {
            callback.clearItem(holder.layoutPosition)
        }

    }

    /**
     * Called by EditAppNameDialog with the position it was opened for; the bean at that position
     * gets the new name, then goes to the callback.
     */
    override fun onAppNameChanged(position: Int, name: String) {
        val item = getItem(position)
        item.themeAppName = name
        callback.updateItem(position, item)
    }

    /**
     * The dialog supplies the bean itself, which is forwarded unchanged.
     */
    override fun onAppSelected(position: Int, item: CustomizeQuickBean) {
        callback.updateItem(position, item)
    }


}
