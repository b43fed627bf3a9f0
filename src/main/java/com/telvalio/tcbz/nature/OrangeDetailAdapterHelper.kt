/*
 * Implements the detail-adapter service for ARouter lookup at its route path. init does nothing.
 * getDynamicAdapter builds a new FingerTipNatureDetail4DynamicAdapter from the activity, art id
 * and preview controller on each call.
 */
package com.telvalio.tcbz.nature

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalritro.pipi.route.service.INatureDetailAdapterHelper
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.nature.FingerTipNatureDetail4DynamicAdapter
import unnamed.PreviewVideoController

/** The detail adapter of this skin's video wallpapers, handed out through ARouter. */
@Route(path = "/app/NatureDetailAdapterHelper")
class OrangeDetailAdapterHelper : INatureDetailAdapterHelper {
    /**
     * No setup is done here, so the context is ignored.
     */
    override fun init(context: Context?) {
    }

    override fun getDynamicAdapter(
        activity: AppCompatActivity,
        artId: String?,
        controller: PreviewVideoController
    ): BaseDetailAdapter = FingerTipNatureDetail4DynamicAdapter(activity, artId, controller)
}
