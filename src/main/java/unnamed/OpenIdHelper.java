/*
 * Starts the OAID SDK and turns its reply into a callback: the id if the SDK supplied a non-empty
 * one, otherwise the init code. The listener may run before or after InitSdk returns. Both sides
 * therefore share flags under one lock, so the side that sees the other has already run does the
 * delivery.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.ErrorCode;
import com.bun.miitmdid.core.MdidSdkHelper;

/**
 * Fetches the device's open id (OAID) for an app key through the MSA OAID SDK and hands the id, or
 * the SDK's error code, to the callback.
 */
public class OpenIdHelper {
    public interface OpenIdCallback {
        void onIdReceived(@NonNull String id);

        void onError(int errorCode);
    }

    private final OpenIdCallback callback;

    public OpenIdHelper(OpenIdCallback callback) {
        this.callback = callback;
    }

    public void fetchOpenId(Context context, String appKey) {
        final String[] id = {null};
        final Object lock = new Object();
        final boolean[] state = {false, false}; // {listener fired, InitSdk returned}
        final int[] initCode = {0};
        int code = MdidSdkHelper.InitSdk(context, false, (isSupported, supplier) -> {
            String oaid = isSupported && supplier != null ? supplier.getOAID() : null;
            synchronized (lock) {
                id[0] = oaid;
                state[0] = true;
                // InitSdk has not returned yet, so initCode is unset, and the calling thread
                // delivers instead.
                if (!state[1]) {
                    return;
                }
            }
            deliver(oaid, initCode[0]);
        });
        boolean fired;
        synchronized (lock) {
            initCode[0] = code;
            state[1] = true;
            fired = state[0];
        }
        // Delivery happens now if the listener already ran, or for any code but the delay code; in
        // that case id[0] is still null and onError gets the code.
        if (fired || code != ErrorCode.INIT_ERROR_RESULT_DELAY) {
            deliver(id[0], code);
        }
    }

    private void deliver(String id, int code) {
        // An empty id counts as a failure.
        if (id != null && !id.isEmpty()) {
            callback.onIdReceived(id);
        } else {
            callback.onError(code);
        }
    }
}
