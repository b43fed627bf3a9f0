package com.talratra.guang.pack.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Base of the app's WeChat callback activities (wxapi.WXEntryActivity for login, WXPayEntryActivity
 * for pay): hands WeChat's answer to the login / pay service that asked, then closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static IWXAPIEventHandler respHandler;

    /** The WeChat login / pay service that waits for WeChat's answer. */
    public static void setRespHandler(IWXAPIEventHandler handler) {
        respHandler = handler;
    }

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null, false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        IWXAPIEventHandler handler = respHandler;
        if (handler != null) {
            handler.onResp(resp);
        }
        finish();
    }
}
