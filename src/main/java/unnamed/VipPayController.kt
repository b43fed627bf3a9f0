/*
 * Holds the mutable state of one VIP purchase. The activity and product come from the constructor,
 * and the rest start out empty: no selected product, no callback, helpers or checkbox,
 * PayType.NONE, an empty source tag and isEnabled true. Callers fill these fields before paying.
 */
package unnamed

import android.app.Activity
import android.widget.CheckBox
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject

class VipPayController(activity: Activity, product: VipProductBean) {

    var activity: Activity = activity
    var product: VipProductBean = product
    var selectedProduct: VipProductBean? = null
    var isEnabled = true
    var amountCallback: PayCallback<Int, Int>? = null
    var aliPayHelper: AliPayHelper? = null
    var eventHelper: EventHelper? = null
    var checkBox: CheckBox? = null
    var payType = PayType.NONE
    var sourceTag = ""

    companion object PayParamsBuilder {
        /**
         * Builds a JSON string with two puts, the bean type's code and the pay ID, each under a
         * key from KeyedTextHelper.parse.
         */
        fun buildJson(payType: BeanType, payId: String): String {
            val json = JSONObject()
            json.put(KeyedTextHelper.parse(""), payType.code)
            json.put(KeyedTextHelper.parse(""), payId)
            return json.toString()
        }
    }
}
