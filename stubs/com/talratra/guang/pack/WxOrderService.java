package com.talratra.guang.pack;

import android.app.Application;
import android.content.Context;

import com.talratra.guang.pack.activity.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import unnamed.OrderCallback;
import unnamed.OrderService;
import unnamed.Settings2;
import unnamed.WxLoginCallback;

/**
 * Stand-in for the SDK's WeChat login and pay module, which is not rebuilt. It asks the served WeChat
 * SDK; on a host without WeChat every login ends not signed in and every order unpaid. WeChat's own
 * answer arrives through the wxapi callback activities: a pay answer counts as paid only when WeChat
 * says so, and a login code is never exchanged (the account server is not rebuilt), so a login
 * always ends not signed in.
 */
public class WxOrderService implements OrderService, IWXAPIEventHandler {

    private WxLoginCallback listener;
    private WxLoginCallback loginCallback;
    private OrderCallback orderCallback;

    @Override
    public void setListener(WxLoginCallback listener) {
        this.listener = listener;
    }

    @Override
    public void showAdPopup(Context context, int type, WxLoginCallback callback) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null, false);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            callback.onLogin(notSignedIn("WeChat is not installed"));
            return;
        }
        loginCallback = callback;
        WXEntryActivity.setRespHandler(this);
    }

    @Override
    public void placeOrder(Application application, String payload, OrderCallback callback) {
        IWXAPI api = WXAPIFactory.createWXAPI(application, null, false);
        if (!api.isWXAppInstalled()) {
            callback.onOrderError(-1, "WeChat is not installed");
            return;
        }
        PayReq req = new PayReq();
        try {
            JSONObject json = new JSONObject(payload);
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.packageValue = json.optString("package");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.sign = json.optString("sign");
        } catch (Exception e) {
            callback.onOrderError(-1, "bad pay request");
            return;
        }
        if (!api.sendReq(req)) {
            callback.onOrderError(-1, "WeChat refused the pay request");
            return;
        }
        orderCallback = callback;
        WXEntryActivity.setRespHandler(this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof PayResp && orderCallback != null) {
            OrderCallback callback = orderCallback;
            orderCallback = null;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                callback.onOrderSuccess();
            } else {
                callback.onOrderError(resp.errCode, resp.errStr);
            }
        } else if (resp instanceof SendAuth.Resp && loginCallback != null) {
            WxLoginCallback callback = loginCallback;
            loginCallback = null;
            callback.onLogin(notSignedIn(resp.errStr));
        }
    }

    private static Settings2 notSignedIn(String message) {
        Settings2 settings = new Settings2();
        settings.setLevel(-1);
        settings.setHost(message);
        return settings;
    }
}
