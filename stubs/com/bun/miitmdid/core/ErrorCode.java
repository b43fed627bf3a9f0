/* Stand-in for the MSA OAID SDK's init result codes (com.bun.miitmdid, not served); see MdidSdkHelper. */
package com.bun.miitmdid.core;

public final class ErrorCode {
    /** InitSdk's answer when the id comes later, through the listener */
    public static final int INIT_ERROR_RESULT_DELAY = 1008614;

    private ErrorCode() {
    }
}
