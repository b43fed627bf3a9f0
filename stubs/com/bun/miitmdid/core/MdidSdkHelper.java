/*
 * Plain stand-in for the MSA OAID SDK (com.bun.miitmdid), a vendor SDK with native code that is not
 * served. It always fails: the device is reported as unsupported, with no id supplier, and the
 * init call returns the error code below.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public final class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.OnSupport(false, null);
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
