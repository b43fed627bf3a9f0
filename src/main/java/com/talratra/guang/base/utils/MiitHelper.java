package com.talratra.guang.base.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.ErrorCode;
import com.bun.miitmdid.core.MdidSdkHelper;

/** Asks the MSA OAID SDK for the device's OAID and hands the id, or the SDK's error code, to the callback. */
public class MiitHelper {
    public interface MiitCallback {
        void onIdReceived(@NonNull String id);

        void onError(int errorCode);
    }

    private final MiitCallback callback;

    public MiitHelper(MiitCallback callback) {
        this.callback = callback;
    }

    public void requestId(Context context) {
        final boolean[] answered = {false};
        int code = MdidSdkHelper.InitSdk(context, false, (isSupported, supplier) -> {
            String oaid = supplier == null ? null : supplier.getOAID();
            if (isSupported && oaid != null && !oaid.isEmpty()) {
                answered[0] = true;
                callback.onIdReceived(oaid);
            }
        });
        if (!answered[0] && code != ErrorCode.INIT_ERROR_RESULT_DELAY) {
            callback.onError(code);
        }
    }
}
