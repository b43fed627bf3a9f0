/*
 * Starts an installed app from a JSON launch instruction and returns true only when an activity
 * was actually started.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 打开已安装的应用：{"type":"app","data":{"deepLink":...,"packageName":...}}，先试深链，再试应用的启动页。
 */
public class AppLauncher extends BaseLauncher {
    @Override
    public boolean launchFromJson(Context ctx, String json) {
        try {
            JSONObject root = new JSONObject(json);
            JSONObject data = root.optJSONObject("data");
            // optString gives "" for a missing type, so anything other than "app", or a missing
            // data object, is refused.
            if (!"app".equals(root.optString("type")) || data == null) {
                return false;
            }
            Intent intent = null;
            String deepLink = data.optString("deepLink");
            if (!TextUtils.isEmpty(deepLink)) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
                // A deep link that no installed activity can open is dropped, so the package's
                // launch intent gets its chance.
                if (intent.resolveActivity(ctx.getPackageManager()) == null) {
                    intent = null;
                }
            }
            String packageName = data.optString("packageName");
            if (intent == null && !TextUtils.isEmpty(packageName)) {
                intent = ctx.getPackageManager().getLaunchIntentForPackage(packageName);
            }
            if (intent == null) {
                return false;
            }
            // Needed because ctx may be a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
