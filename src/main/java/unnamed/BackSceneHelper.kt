package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import com.dalritro.pipi.wallpaper.vip.dialog.Detain4GetFreeChanceDialog
import com.dalritro.pipi.wallpaper.vip.dialog.RetainVipDialog
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import com.lxj.xpopup.XPopup

/**
 * Back press on a VIP page or dialog: the first time, a retention dialog. For a page opened for one
 * item (the helper's bean) and no pay click yet, the "watch ads for a free chance" dialog; else the
 * single-pay retention offer when the server gave one. Reports how it ended.
 */
class BackSceneHelper(private val activity: Activity) {

    private var payClicked = false
    private var shown = false

    fun onPayClick() {
        payClicked = true
    }

    fun reset() {
        payClicked = false
        shown = false
    }

    fun handleBack(helper: EventHelper?, result: (Detain4ClickBackScene) -> Unit) {
        if (shown) {
            result(Detain4ClickBackScene.CLOSE)
            return
        }
        shown = true
        val bean = helper?.bean
        if (bean is BaseBean && !payClicked) {
            XPopup.Builder(activity).asCustom(Detain4GetFreeChanceDialog(activity, helper, object : DetainCallback {
                override fun onGetFreeChance() {
                    FreeVipHelper.unlockByType(bean.execId, bean.beanType)
                    result(Detain4ClickBackScene.PAY_SUCCESSFUL)
                }

                override fun onClose() {
                    result(Detain4ClickBackScene.CLOSE)
                }
            })).show()
            return
        }
        val product = PayManager.getLastProduct()
        if (product == null) {
            result(Detain4ClickBackScene.CLOSE)
            return
        }
        XPopup.Builder(activity).asCustom(RetainVipDialog(activity, product, {
            result(Detain4ClickBackScene.CLOSE)
        }, { chosen ->
            PayManager.startPay(VipPayController(activity, chosen).apply {
                eventHelper = helper
                payType = helper?.payMode ?: PayType.WX
                amountCallback = object : PayCallback<Int, Int> {
                    override fun onSuccess(data: Int) = result(Detain4ClickBackScene.PAY_SUCCESSFUL)
                    override fun onFailure(data: Int) = result(Detain4ClickBackScene.PAY_FAIL)
                }
            })
        })).show()
    }
}
