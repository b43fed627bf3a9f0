package unnamed;

import android.content.Context;

/**
 * Base of the SDK's requests to its server (configs, reports, bidding). A request's address is the
 * base URL, the request's own host part ({@link #getBaseUrl()}) and its path, joined and stamped by
 * {@link DeviceInfoHelper#buildSignedString}. The base URL ({@link #getCacheKey()}) is the one
 * setting the API client reads: {@code AdChannelHolder}'s URL, through {@link DeviceInfoHelper}.
 */
public abstract class AdRequestBase {
    public final Context context;

    public AdRequestBase(Context context) {
        this.context = context;
    }

    /** This request's host part, after the base URL. */
    public abstract String getBaseUrl();

    /** The base URL, from the setting. */
    public String getCacheKey() {
        return DeviceInfoHelper.getStatusKey();
    }

    /** The full address of a path of this request's host. */
    public String buildUrl(String path) {
        return DeviceInfoHelper.buildSignedString(getCacheKey(), getBaseUrl(), path);
    }

    /** A new JSON request to this SDK's server. */
    public HttpClient.Builder newRequestBuilder() {
        return HttpClient.newBuilder(context);
    }
}
