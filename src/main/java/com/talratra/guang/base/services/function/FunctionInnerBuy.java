/*
 * A contract for the payment calls. Each query or purchase reports through callbacks rather than a
 * return value: a SuccessCallback with its result, or an ErrorCallback. queryAccountInfo is the
 * exception and takes only a success callback. The nested classes are plain mutable carriers:
 * PurchaseRequest goes in, and PurchaseResult, AccountInfo and OrderStatus come back.
 */
package com.talratra.guang.base.services.function;

import android.app.Activity;

import org.json.JSONArray;

import unnamed.ErrorCallback;
import unnamed.SuccessCallback;

/**
 * The SDK's in-app purchase service: products, orders (WeChat type 1, Alipay type 2), the account's
 * VIP expiry and bind code, order status. Implemented by {@code unnamed.PayAccountManager}.
 */
public interface FunctionInnerBuy {

    String getUserId();

    void setUserId(String userId);

    /**
     * Products for the given code come back as a raw JSONArray, and parsing the entries is up to
     * the caller.
     */
    void queryProducts(String code, SuccessCallback<JSONArray> successCallback, ErrorCallback errorCallback);

    void queryDefaultProducts(SuccessCallback<JSONArray> successCallback, ErrorCallback errorCallback);

    void queryUserOrders(SuccessCallback<JSONArray> successCallback, ErrorCallback errorCallback);

    void verifyBindCode(String code, SuccessCallback<String> successCallback, ErrorCallback errorCallback);

    void purchaseWithAuth(PurchaseRequest request, SuccessCallback<PurchaseResult> successCallback, ErrorCallback errorCallback);

    /**
     * Only this variant takes an Activity and an explicit pay type. The request also carries its
     * own payType field.
     */
    void purchase(Activity activity, int type, PurchaseRequest request, SuccessCallback<PurchaseResult> successCallback, ErrorCallback errorCallback);

    void purchaseDefault(PurchaseRequest request, SuccessCallback<PurchaseResult> successCallback, ErrorCallback errorCallback);

    /**
     * This call has no error callback, so a failure cannot reach the caller through this
     * signature.
     */
    void queryAccountInfo(SuccessCallback<AccountInfo> callback);

    void queryOrderStatus(String orderId, SuccessCallback<OrderStatus> successCallback, ErrorCallback errorCallback);

    /** What to buy. */
    class PurchaseRequest {
        private String productId;
        /**
         * The price is an int, and its unit is not fixed here.
         */
        private int price;
        private String extra;
        /**
         * payType is separate from purchase's type argument, and neither has an enum behind it.
         */
        private int payType;

        public String getProductId() { return productId; }
        public void setProductId(String productId) { this.productId = productId; }
        public int getPrice() { return price; }
        public void setPrice(int price) { this.price = price; }
        public String getExtra() { return extra; }
        public void setExtra(String extra) { this.extra = extra; }
        public int getPayType() { return payType; }
        public void setPayType(int payType) { this.payType = payType; }
    }

    /** A placed (and, for the caller's success callback, paid) order. */
    class PurchaseResult {
        private String orderId;

        public String getOrderId() { return orderId; }
        public void setOrderId(String orderId) { this.orderId = orderId; }
    }

    /** The account's VIP expiry time and bind code. */
    class AccountInfo {
        /**
         * expireTime is a raw long, and its unit is not fixed in this class.
         */
        private long expireTime;
        private String bindCode;

        public long getExpireTime() { return expireTime; }
        public void setExpireTime(long expireTime) { this.expireTime = expireTime; }
        public String getBindCode() { return bindCode; }
        public void setBindCode(String bindCode) { this.bindCode = bindCode; }
    }

    /** An order's state as the server reports it. */
    class OrderStatus {
        private String orderId;
        /**
         * status is the server's raw int code, and this interface defines no constants for it.
         */
        private int status;

        public String getOrderId() { return orderId; }
        public void setOrderId(String orderId) { this.orderId = orderId; }
        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
    }
}
