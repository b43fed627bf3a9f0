package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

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
        int code = MdidSdkHelper.InitSdk(context, false, (isSupported, supplier) -> {
            if (isSupported && supplier != null) {
                id[0] = supplier.getOAID();
            }
        });
        if (id[0] != null && !id[0].isEmpty()) {
            callback.onIdReceived(id[0]);
        } else {
            callback.onError(code);
        }
    }
}
