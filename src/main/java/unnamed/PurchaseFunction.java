/*
 * Service contract joining BaseService and FunctionInnerBuy, plus a product key.
 */
package unnamed;

import com.talratra.guang.base.services.function.FunctionInnerBuy;

public interface PurchaseFunction extends BaseService, FunctionInnerBuy {
   String PRODUCT_KEY = KeyedTextHelper.resolveText("");
}
