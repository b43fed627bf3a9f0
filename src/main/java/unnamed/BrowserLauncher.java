/*
 * Parses the JSON action and, when the type is browser and data.url is not empty, opens that url
 * with an ACTION_VIEW intent; it returns true only when startActivity returns without an
 * exception.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 用系统浏览器打开落地页：{"type":"browser","data":{"url":...}}
 */
public class BrowserLauncher extends BaseLauncher {
    @Override
    public boolean launchFromJson(Context ctx, String json) {
        try {
            JSONObject root = new JSONObject(json);
            JSONObject data = root.optJSONObject("data");
            // A type other than browser, or a missing data object, answers false before any intent
            // is built.
            if (!"browser".equals(root.optString("type")) || data == null) {
                return false;
            }
            String url = data.optString("url");
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets the launch work when ctx is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
