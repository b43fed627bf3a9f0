/*
 * load builds an OkHttp request from the address, queues it on the shared client, and writes the
 * whole response body into the cache's file for the code. The callback then gets the file's path
 * or a failure message, on OkHttp's callback thread rather than the caller's. putCache runs the
 * same download with no callback.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches an automatic bidding strategy's file (AdStrategyManager, StrategyCacheManager): the file of
 * a strategy code from its address into the strategy cache, then tells the caller.
 */
public class StrategyLoader {
    private final StrategyCacheManager cache;

    public StrategyLoader(StrategyCacheManager cache) {
        this.cache = cache;
    }

    public void load(String code, String url, ConfigCallback<String> callback) {
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for an address it cannot parse
            // as http or https. The caller then gets that message, and nothing is queued.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException badUrl) {
            if (callback != null) callback.onFail(badUrl.getMessage());
            return;
        }
        NetworkHelper.getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (callback != null) callback.onFail(e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try (ResponseBody body = response.body()) {
                    // A non-2xx status is reported as its code in text, so a 404 reply calls
                    // onFail("404").
                    if (!response.isSuccessful() || body == null) {
                        if (callback != null) callback.onFail(String.valueOf(response.code()));
                        return;
                    }
                    File file = cache.getStrategyFile(code);
                    // FileOutputStream replaces any earlier file for this code, and body.bytes()
                    // holds the whole body in memory before the write.
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(body.bytes());
                    }
                    if (callback != null) callback.onSuccess(file.getPath());
                } catch (IOException e) {
                    if (callback != null) callback.onFail(e.getMessage());
                }
            }
        });
    }

    /** A strategy whose cached file cannot be read: its file is fetched again. */
    public void putCache(String code, String url) {
        // A null callback is allowed here because load checks the callback before each use.
        load(code, url, null);
    }
}
