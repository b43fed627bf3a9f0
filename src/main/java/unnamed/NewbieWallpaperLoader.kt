/*
 * Loads a one-off set of wallpapers on first launch and hands them to the detail screen and an
 * attribution dialog. startLoad either calls the listener at once or stores it and sends the
 * request. The request callback fills the shared wallPapers list, records tracking events, and
 * calls the stored listener whether it succeeds or fails. hasWallPapers, openDetail and
 * applyAttribution read that list afterwards. applyAttribution empties it, so after that call
 * openDetail does nothing and hasWallPapers returns false.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.bootstrap.AttributionNewbieBootstrapDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.launcher.UserSourceMaterialBean
import org.json.JSONObject

object NewbieWallpaperLoader {
    interface OnFinishListener {
        fun onFinish()
    }

    /**
     * Lives for the whole process as part of this object; it grows only through a successful load
     * and is swapped for a new empty list by applyAttribution.
     */
    private var wallPapers = ArrayList<WallPaperBean>()

    private var userSourceMaterial: UserSourceMaterialBean? = null

    /**
     * Kept after the request finishes; it is never cleared.
     */
    private var finishListener: OnFinishListener? = null

    fun hasWallPapers(): Boolean {
        return wallPapers.size > 0
    }

    fun openDetail(activity: Activity) {
        if (wallPapers.size > 0) {
            // Opens the detail screen at index 0 of the loaded list.
            DetailPresenter.startDetail(
                activity,
                PreviewArgs(
                    wallPapers, 0
                ),
                pageTag = PageTag.UNKNOWN,
                type = 0
            )
        }
    }

    private fun loadMaterials() {
        ApiRequestSender().sendRequest(object : ApiCallbacks.JsonCallback {
            override fun onError(obj: JSONObject?) {
                // On failure the event in sendNewbieRequest is tracked and the listener is still
                // told to finish, so the caller continues without wallpapers.
                sendNewbieRequest()
                finishListener?.onFinish()
            }

            override fun onSuccess(data: JSONObject?) {
                // One string field of the response is parsed as JSON into UserSourceMaterialBean;
                // a null response gives null.
                userSourceMaterial = if (data != null) GsonUtils.fromJson(
                    data.optString(KeyedTextHelper.resolveText("")), UserSourceMaterialBean::class.java
                ) else null
                // Counts as success only if parsing gave a bean with a non-empty wps list. Success
                // is tracked with its mediaID. Anything else tracks the same event as the error
                // path.
                if (userSourceMaterial != null && userSourceMaterial!!.wps.size > 0) {
                    EventTracker.track(
                        KeyedTextHelper.resolveText(
                            ""
                        ), EventTracker.createPayload(
                            KeyedTextHelper.resolveText(""),
                            KeyedTextHelper.resolveText(""),
                            KeyedTextHelper.resolveText(""),
                            KeyedTextHelper.resolveText(""),
                            mediaId = userSourceMaterial?.mediaID.toString()
                        )
                    )
                    // addAll appends, so a second load in the same process adds to any wallpapers
                    // still held.
                    wallPapers.addAll(userSourceMaterial!!.wps)
                } else {
                    sendNewbieRequest()
                }
                // Called after the list is filled, so the listener can check hasWallPapers
                // straight away.
                finishListener?.onFinish()
            }
        })
    }

    private fun sendNewbieRequest() {
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.createPayload(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText("")
            )
        )
    }

    fun startLoad(listener: OnFinishListener) {
        // Only a first launch sends the request; otherwise the listener runs synchronously before
        // startLoad returns.
        if (AppStateManager.isFirstLaunch()) {
            finishListener = listener
            loadMaterials()
        } else {
            listener.onFinish()
        }
    }

    fun applyAttribution(activity: Activity, listener: AttributionNewbieBootstrapDialog.DialogActionListener) {
        if (wallPapers.size > 0) {
            // Only the first wallpaper's id goes to the dialog; the list is then dropped, so the
            // dialog is offered at most once per load.
            AttributionNewbieBootstrapDialog.show(activity, wallPapers[0].id, listener)
            wallPapers = ArrayList()
        }
    }
}
