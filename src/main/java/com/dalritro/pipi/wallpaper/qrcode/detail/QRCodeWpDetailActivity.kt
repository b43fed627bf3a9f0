/*
 * Shows a wallpaper detail screen where the user picks and crops an image, places it as the QR
 * overlay on a wallpaper preview, and then previews or sets the result. A QRCodeWpBean arrives in
 * the launching Intent and is held by QRCodeWpDetailVM, and its preview and layer rectangle are
 * drawn in a WallpaperQRContainer. Picking goes through MediaPicker and then a square UCrop step,
 * and onActivityResult pushes the cropped file into the container. The set and upload buttons
 * first require a visible QR image, then run directly or behind an ad dialog depending on
 * hasVipAccess. An EventBus subscription, registered in initViews and dropped in onDestroy, reacts
 * to refresh events.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.entity.LocalMedia
import com.lxj.xpopup.XPopup
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.model.AspectRatio
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.databinding.ActivityQrcodeWpDetailBinding
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer
import com.dalritro.pipi.wallpaper.qrcode.detail.vm.QRCodeWpDetailVM
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import java.io.File
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdCallback
import unnamed.AdListener2
import unnamed.AdSlot2
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.Logger
import unnamed.MediaPicker
import unnamed.MediaResultListener
import unnamed.ModuleRefreshEvent
import unnamed.RequestCodes
import unnamed.StringDecoder

/**
 * 二维码壁纸详情页
 */
class QRCodeWpDetailActivity : BaseVBActivity<ActivityQrcodeWpDetailBinding, QRCodeWpDetailVM>() {

    companion object {
        /**
         * Key used to read the bean in initViews; start writes the bean under its own decode call,
         * so both calls must produce the same key or getParcelableExtra returns null and no
         * wallpaper is loaded.
         */
        private val EXTRA_BEAN = StringDecoder.decode("")

        /**
         * 启动二维码壁纸详情页
         */
        fun start(context: Context, bean: QRCodeWpBean) {
            val intent = Intent(context, QRCodeWpDetailActivity::class.java)
            // The bean is read back with getParcelableExtra, so it travels as a Parcelable extra.
            intent.putExtra(StringDecoder.decode(""), bean)
            context.startActivity(intent)
        }
    }

    override fun onBackPressed() {
        // Tracking runs after super, so the click is still recorded while the activity is
        // finishing.
        super.onBackPressed()
        viewModel.trackClick(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with register in initViews; without it the bus keeps a reference to the destroyed
        // activity and may still deliver events to it.
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN thread mode lets this handler touch views and show a dialog directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModuleRefreshEvent) {
        if (event.isRefresh) {
            viewModel.resetCache()
            // The success dialog cannot be closed by back or an outside touch, and it receives "0"
            // when there is no bean or id.
            XPopup.Builder(this)
                .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(QRCodeSetSuccessfulDialog(this, viewModel.currentBean?.id?.toString() ?: "0"))
                .show()
        }
    }

    /**
     * 保存Activity状态
     */
    override fun onSaveInstanceState(outState: Bundle) {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""))
        super.onSaveInstanceState(outState)
        // Container state goes into the view model after super and is read back by restoreState in
        // the recreation branch of initViews.
        viewModel.saveState(binding.qrContainer)
    }

    override fun onViewReady() {}

    override fun initViews(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        // FLAG_SECURE keeps this window's content out of screenshots, screen recordings and
        // non-secure displays.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // Only a fresh launch reads the Intent and tracks entry; after recreation the bean and
        // container state come from the view model.
        if (savedInstanceState == null) {
            viewModel.trackClick("", StringDecoder.decode(""))
            viewModel.currentBean = intent.getParcelableExtra(EXTRA_BEAN)
            viewModel.currentBean?.let { bean ->
                // 设置壁纸名称
                binding.nameText.text = bean.wallpaperName
                // 设置二维码容器的 materialId
                binding.qrContainer.materialId = bean.id.toString()
                binding.qrContainer.loadWallpaper(bean.previewImage)
                val layerInfo = bean.layerInfo
                // All five layer values are converted to Float, with t passed as the fifth
                // argument after the x, y, w, h rectangle.
                binding.qrContainer.setQRPosition(layerInfo.x.toFloat(), layerInfo.y.toFloat(), layerInfo.w.toFloat(), layerInfo.h.toFloat(), layerInfo.t.toFloat())
            }
        } else {
            binding.nameText.text = viewModel.currentBean?.wallpaperName
            viewModel.restoreState(binding.qrContainer)
            binding.inputText.setText(StringDecoder.decode(""))
        }

        // 容器交互回调
        binding.qrContainer.onQRCodeOverlayClickListener = (object : WallpaperQRContainer.OnQRCodeOverlayClickListener {
            override fun onQrCodeClick() {
                requestPicker()
            }

            override fun onReplaceQrCode() {
                requestPicker()
            }

            override fun onReCrop() {
                // Re-crop reuses the media stored by setSelectedMedia and does nothing if no image
                // has been picked yet.
                viewModel.getSelectedMedia()?.let { requestCrop(it) }
            }

            override fun onOutsideClick() {
                // !(isVisible xor true) equals isVisible, so each outside click toggles the panel:
                // visible becomes GONE, hidden becomes VISIBLE.
                binding.panel.visibility = if (!(binding.panel.isVisible xor true)) View.GONE else View.VISIBLE
            }
        })

        // 返回按钮
        binding.backButton.setOnClickListener {
            onBackPressed()
        }

        // 输入框 - 点击跳转到相册选择
        binding.inputText.setOnClickListener {
            // The tracking label joins the input's current text with a decoded suffix.
            viewModel.trackClick("${binding.inputText.text}${StringDecoder.decode("")}", StringDecoder.decode(""))
            requestPicker()
        }

        // 设置壁纸按钮
        binding.setButton.setOnClickListener {
            viewModel.trackClick(StringDecoder.decode(""), StringDecoder.decode(""))
            // Stops here when checkUploadDialog has shown the upload dialog because no QR image is
            // placed yet.
            if (checkUploadDialog()) return@setOnClickListener
            // When hasVipAccess returns false the wallpaper is set at once; otherwise setWallpaper
            // runs only from the ad callbacks in showAdThenAction.
            if (!viewModel.hasVipAccess()) {
                setWallpaper()
            } else {
                showAdThenAction { setWallpaper() }
            }
        }

        // 上传按钮
        binding.uploadButton.setOnClickListener {
            viewModel.trackClick(StringDecoder.decode(""), StringDecoder.decode(""))
            if (checkUploadDialog()) return@setOnClickListener
            if (!viewModel.hasVipAccess()) {
                // Same gating as the set button, with loadPreview as the action.
                loadPreview()
            } else {
                showAdThenAction { loadPreview() }
            }
        }

        // 观察状态
        viewModel.stateLiveData.observe(this) { state ->
            if (state.isSuccess) {
                // Both branches show a toast and report an event; only isSuccess decides which
                // pair is used.
                ToastUtils.showShort(StringDecoder.decode(""))
                viewModel.trackEvent(StringDecoder.decode(""), "", StringDecoder.decode(""))
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
                viewModel.trackEvent(StringDecoder.decode(""), "", StringDecoder.decode(""))
            }
        }
    }

    /**
     * 打开图片选择器
     */
    private fun requestPicker(){
        viewModel.trackEvent(StringDecoder.decode(""), "", StringDecoder.decode(""))
        // Configured for exactly one image from storage with the camera disabled; the chosen image
        // then goes through requestCrop as well.
        MediaPicker.create(this)
            .selectionMode(RequestCodes.imageMode())
            .maxSelectNum(1)
            .isCamera(false)
            .isCrop(true)
            .maxFileSize(20480L)
            .minSelectNum(1)
            .imageEngine(ImageLoader.getInstance())
            .forResult(object : MediaResultListener<LocalMedia> {
                override fun onCancel() {
                    viewModel.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                }

                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // A null or empty result ends silently without tracking, and only the first
                    // item is used.
                    if (result == null) return
                    if (result.isEmpty()) return
                    viewModel.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                    val media = result.first()
                    // The media is stored before cropping so that onReCrop can crop the same
                    // source again later.
                    viewModel.setSelectedMedia(media)
                    requestCrop(media)
                }
            })
    }

    /**
     * 请求图片裁剪
     */
    private fun requestCrop(media: LocalMedia){
        viewModel.trackEvent(StringDecoder.decode(""), "", StringDecoder.decode(""))
        // The crop source is the media's cutPath parsed as a Uri.
        val sourceUri = Uri.parse(media.cutPath)
        // The timestamp in the file name gives each crop its own file in the cache directory.
        val destinationUri = Uri.fromFile(File(cacheDir, "${StringDecoder.decode("")}${System.currentTimeMillis()}${StringDecoder.decode("")}"))
        val crop = UCrop.of(sourceUri, destinationUri)
        crop.withOptions(UCrop.Options().apply {
            // "${1f.toInt()}:${1f.toInt()}" evaluates to "1:1", and at index 0 this square ratio
            // is the first option in the crop screen.
            setAspectRatioOptions(0, AspectRatio("${1f.toInt()}:${1f.toInt()}", 1f, 1f))
            setAllowedGestures(1, 2, 1)
        }).start(this)
    }

    /**
     * 裁剪完成回调 - 设置裁剪后的图片到容器
     */
    private fun onCropAdjust(uri: Uri) {
        // View-model state is reset before the new image is placed, so any earlier result does not
        // carry over to it.
        viewModel.resetState()
        binding.qrContainer.setQrCodePath(uri.path ?: "")
        binding.inputText.setText(StringDecoder.decode(""))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 69：裁剪请求码；96：裁剪出错的结果码
        if (resultCode == RESULT_OK && requestCode == 69) {
            // The output Uri is read from the result Intent; a null Uri leaves the container
            // unchanged.
            val resultUri = UCrop.getOutput(data!!)
            viewModel.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            if (resultUri != null) {
                onCropAdjust(resultUri)
            }
        } else if (resultCode == 96) {
            // The error branch prints any crop error and always shows a toast, even when getError
            // returns null.
            val cropError = UCrop.getError(data!!)
            if (cropError != null) {
                cropError.printStackTrace()
            }
            ToastUtils.showShort(StringDecoder.decode(""))
        } else if (resultCode == RESULT_CANCELED) {
            viewModel.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
        }
    }

    /**
     * 检查是否有内容，如果没有内容显示上传弹窗
     */
    private fun checkUploadDialog(): Boolean {
        // Returns false when an image is visible so the caller proceeds; otherwise returns true,
        // even when there is no bean and no dialog is shown.
        if (binding.qrContainer.isQrImageVisible()) return false
        viewModel.currentBean?.let {
            // Confirming the upload dialog opens the picker, which leads into the crop flow.
            QRCodeWpUploadDialog.show(this, it) {
                requestPicker()
            }
        }
        return true
    }

    /**
     * 加载预览图
     */
    private fun loadPreview() {
        binding.qrContainer.setLoading(true)
        // Loading is shown before the container is handed to the view model, which produces the
        // preview from it.
        viewModel.bindContainer(binding.qrContainer)
    }
    /**
     * 设置壁纸
     */
    private fun setWallpaper() {
        // The coroutine is tied to lifecycleScope and is cancelled with the activity; a missing
        // bean exits before loading is shown.
        lifecycleScope.launch {
            val bean = viewModel.currentBean ?: return@launch
            binding.qrContainer.setLoading(true)
            // The lambda lets saveWallpaper write the container's state to the cache;
            // saveWallpaper decides when it runs.
            val state = viewModel.saveWallpaper(this@QRCodeWpDetailActivity) {
                viewModel.saveCache(binding.qrContainer)
            }
            if (state.isSuccess) {
                // On success the setup dialog gets the bean and the saved wallpaper path from the
                // returned state.
                QRCodeSetupWallpaperDialog.show(this@QRCodeWpDetailActivity, bean, state.wallpaperPath)
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }
    }

    /**
     * 显示广告然后执行操作
     */
    private fun showAdThenAction(action: () -> Unit) {
        // The dialog receives an EventHelper with actionType 15 and the current bean when there is
        // one.
        WallPaperModuleHelper.showSupportAuthorDialog(this, EventHelper().apply {
            this.actionType = 15
            viewModel.currentBean?.let {
                bean = it
            }
        }, object : AdCallback {
            override fun onAdSuccess() {
                AppStateManager.reportEvent(StringDecoder.decode(""), 1)
                // enableShowWhenLoaded makes the ad appear as soon as it finishes loading.
                AdSlot2.AdBuilder(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    AdType.MOTIVATIONAL
                ).enableShowWhenLoaded()
                    .listener(object : AdListener2() {
                        override fun onAdLoaded(slot: AdSlot2) {
                            EventTracker.report(
                                StringDecoder.decode(""),
                                EventTracker.buildEvent(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    adPosition = StringDecoder.decode(""),
                                    adState = StringDecoder.decode("")
                                )
                            )
                            // The action runs here on load and again from onAdClicked; onAdFailed
                            // only reports, so a failed ad never runs it.
                            action()
                        }

                        override fun onAdShown(slot: AdSlot2) {
                            AppStateManager.markAdShown()
                        }

                        override fun onAdClicked(slot: AdSlot2) {
                            AppStateManager.markAdShown()
                            action()
                        }

                        override fun onAdFailed(slot: AdSlot2) {
                            EventTracker.report(
                                StringDecoder.decode(""),
                                EventTracker.buildEvent(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    adPosition = StringDecoder.decode(""),
                                    adState = StringDecoder.decode("")
                                )
                            )
                        }
                    })
                    .build()
                    .show(
                        this@QRCodeWpDetailActivity
                    )
            }
        })
    }
}
