/*
 * Chain of ad-click landing handlers: handle tries this link's launchFromJson, then passes the
 * same context and JSON onward, returning false when no link succeeds.
 */
package unnamed;

import android.content.Context;

/**
 * 广告点击落地的处理链：每一环尝试打开落地内容，打不开就交给下一环。
 */
public abstract class BaseLauncher {
    private BaseLauncher next;

    public void setNext(BaseLauncher next) {
        this.next = next;
    }

    public boolean handle(Context context, String json) {
        if (launchFromJson(context, json)) {
            return true;
        }
        return next != null && next.handle(context, json);
    }

    public abstract boolean launchFromJson(Context ctx, String json);
}
