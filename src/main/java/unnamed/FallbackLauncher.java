package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 处理链的最后一环：内容本身是网址时交给系统打开，否则不处理。
 */
public class FallbackLauncher extends BaseLauncher {
    @Override
    public boolean launchFromJson(Context ctx, String json) {
        if (json == null) {
            return false;
        }
        String url = json.trim();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets the start work when ctx is not an activity, such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
