/*
 * Opens a VIP page chosen by login state and channel. The helper is handed to BaseVipActivity
 * first, on every path. The channel is read only for logged-in users, and logged-out users always
 * get GrantVipAct through start2.
 */
package unnamed

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.nature.FingerTipVipActivity
import com.dalritro.pipi.wallpaper.nature.NatureGrantVipAct
import com.dalritro.pipi.wallpaper.vip.GrantVipAct

object VipNavigator {
    fun openVipPage(context: Context, enter: EventHelper) {
        BaseVipActivity.setHelper(enter)
        if (AppStateManager.isLoggedIn()) {
            val channel = AdChannelHolder.getChannel()
            // The VIP page to open depends on the channel.
            when (channel) {
                KeyedTextHelper.resolveText("") -> {
                    FingerTipVipActivity.start(context)
                }

                KeyedTextHelper.resolveText("") -> {
                    // The route is built from a resolved path and navigated without passing the
                    // context.
                    ARouter.getInstance().build(KeyedTextHelper.resolveText("")).navigation()
                }

                // Nine resolved values share this one branch, which navigates to a single resolved
                // route.
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText("") -> {
                    ARouter.getInstance().build(KeyedTextHelper.resolveText("")).navigation()
                }

                else -> {
                    NatureGrantVipAct.start(context)
                }
            }
        } else {
            GrantVipAct.start2(context)
        }
    }
}
