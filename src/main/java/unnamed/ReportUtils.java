/*
 * Static helpers that build a text payload from the app's status alias and user identifiers and
 * pass it to LaunchHelper.launchFromPayload. A separate helper opens the app's system settings
 * page. Each report method fetches AnalyticsService from ServiceLocator when it needs identifiers.
 * It joins AliasConfig.getStatusAlias() with them using separators resolved by KeyedTextHelper,
 * then wraps the result in a resolved prefix and suffix. The variants differ only in which
 * identifiers they include and in whether an extra value from the service replaces the joined
 * text. No state is kept between calls.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;

public class ReportUtils {

    public static void reportUserInfo(Context context) {
        final long startNs = System.currentTimeMillis();

        // 获取用户信息
        AnalyticsService manager = ServiceLocator.get(AnalyticsService.class);
        String userId = manager.getUserId();
        // The session id, not getDeviceId, fills the second identifier slot; reportDeviceInfo is
        // the variant that uses the decrypted device id.
        String deviceId = manager.getSessionId();

        // 拼接文本
        String text = AliasConfig.getStatusAlias() +
                KeyedTextHelper.resolveText("") +
                userId +
                KeyedTextHelper.resolveText("") +
                deviceId;
        // Every report method wraps its text the same way, between a resolved prefix and suffix,
        // before launching.
        String shareText = KeyedTextHelper.resolveText("") +
                text +
                KeyedTextHelper.resolveText("");

        LaunchHelper.launchFromPayload(context, shareText);

        final long elapsedMs = System.currentTimeMillis() - startNs;
        if (elapsedMs > 1750412825601L) {
            System.out.println(elapsedMs + "");
        }
    }

    public static void reportBaseInfo(Context context) {
        final long startNs = System.currentTimeMillis();

        // 拼接文本
        String text = AliasConfig.getStatusAlias() +
                KeyedTextHelper.resolveText("");
        String shareText = KeyedTextHelper.resolveText("") +
                text +
                KeyedTextHelper.resolveText("");

        LaunchHelper.launchFromPayload(context, shareText);

        final long elapsedMs = System.currentTimeMillis() - startNs;
        if (elapsedMs > 1750412825601L) {
            System.out.println(elapsedMs + "");
        }
    }

    /**
     * 用户ID和解密后的设备ID
     */
    public static void reportDeviceInfo(Context context) {
        final long startNs = System.currentTimeMillis();

        // 获取用户信息
        AnalyticsService manager = ServiceLocator.get(AnalyticsService.class);
        String userId = manager.getUserId();
        String deviceId;
        // getDeviceId is called twice, once for the emptiness check and once for decryption.
        // TextUtils.isEmpty treats null and "" alike, so either one skips decryption and leaves
        // the device part empty.
        if (!TextUtils.isEmpty(manager.getDeviceId())) {
            try {
                deviceId = TextCodec.decrypt(manager.getDeviceId());
            } catch (Exception e) {
                // Any decryption failure is wrapped in an unchecked RuntimeException and rethrown,
                // so nothing is launched and the caller gets the original exception as the cause.
                RuntimeException rootEx = new RuntimeException(e);
                final long elapsedMs = System.currentTimeMillis() - startNs;
                if (elapsedMs > 1750412825601L) {
                    System.out.println(elapsedMs + "");
                }
                throw rootEx;
            }
        } else {
            deviceId = "";
        }

        // 拼接文本
        String text = AliasConfig.getStatusAlias() +
                KeyedTextHelper.resolveText("") +
                userId +
                KeyedTextHelper.resolveText("") +
                deviceId;
        String shareText = KeyedTextHelper.resolveText("") +
                text +
                KeyedTextHelper.resolveText("");

        LaunchHelper.launchFromPayload(context, shareText);

        final long elapsedMs = System.currentTimeMillis() - startNs;
        if (elapsedMs > 1750412825601L) {
            System.out.println(elapsedMs + "");
        }
    }

    public static void reportAppInfo(Context context) {
        final long startNs = System.currentTimeMillis();

        // 拼接文本
        String shareText = KeyedTextHelper.resolveText("") +
                AliasConfig.getStatusAlias() + KeyedTextHelper.resolveText("");

        LaunchHelper.launchFromPayload(context, shareText);

        final long elapsedMs = System.currentTimeMillis() - startNs;
        if (elapsedMs > 1750412825601L) {
            System.out.println(elapsedMs + "");
        }
    }

    public static void openAppDetails() {
        final long startNs = System.currentTimeMillis();
        // Delegates to the utilcode AppUtils helper, which opens this app's details screen in
        // system settings.
        AppUtils.launchAppDetailsSettings();
        final long elapsedMs = System.currentTimeMillis() - startNs;
        if (elapsedMs > 1750412825601L) {
            System.out.println(elapsedMs + "");
        }
    }

    public static void reportUserAppInfo(Context context) {
        final long startNs = System.currentTimeMillis();

        // 获取信息
        AnalyticsService manager = ServiceLocator.get(AnalyticsService.class);
        // Builds exactly the same payload as reportUserInfo: alias, user id and session id.
        String userId = manager.getUserId();
        String deviceId = manager.getSessionId();

        // 拼接文本
        String text = AliasConfig.getStatusAlias() +
                KeyedTextHelper.resolveText("") +
                userId +
                KeyedTextHelper.resolveText("") +
                deviceId;
        String shareText = KeyedTextHelper.resolveText("") +
                text +
                KeyedTextHelper.resolveText("");

        LaunchHelper.launchFromPayload(context, shareText);

        final long elapsedMs = System.currentTimeMillis() - startNs;
        if (elapsedMs > 1750412825601L) {
            System.out.println(elapsedMs + "");
        }
    }

    public static void reportUserAppDetail(Context context) {
        final long startNs = System.currentTimeMillis();

        // 获取信息
        AnalyticsService manager = ServiceLocator.get(AnalyticsService.class);
        // Same payload again as reportUserInfo and reportUserAppInfo; only the method name
        // differs.
        String userId = manager.getUserId();
        String deviceId = manager.getSessionId();

        // 拼接文本
        String text = AliasConfig.getStatusAlias() +
                KeyedTextHelper.resolveText("") +
                userId +
                KeyedTextHelper.resolveText("") +
                deviceId;
        String shareText = KeyedTextHelper.resolveText("") +
                text +
                KeyedTextHelper.resolveText("");

        LaunchHelper.launchFromPayload(context, shareText);

        final long elapsedMs = System.currentTimeMillis() - startNs;
        if (elapsedMs > 1750412825601L) {
            System.out.println(elapsedMs + "");
        }
    }

    /**
     * 优先使用 extra，为空时使用拼接的用户信息
     */
    public static void reportUserAppExtra(Context context) {
        final long startNs = System.currentTimeMillis();

        // 获取信息
        AnalyticsService manager = ServiceLocator.get(AnalyticsService.class);
        String userId = manager.getUserId();
        String deviceId = manager.getSessionId();
        // getExtra is the preferred payload. The joined alias, user and session text below is
        // always built but used only as a fallback.
        String extra = manager.getExtra();

        // 拼接文本
        String text = AliasConfig.getStatusAlias() +
                KeyedTextHelper.resolveText("") +
                userId +
                KeyedTextHelper.resolveText("") +
                deviceId;
        // Null or empty extra falls back to the joined text. For example, extra "" gives prefix +
        // alias + separator + userId + separator + sessionId + suffix, while a non-empty extra is
        // sent alone between prefix and suffix.
        if (TextUtils.isEmpty(extra)) {
            extra = text;
        }
        String shareText = KeyedTextHelper.resolveText("") +
                extra +
                KeyedTextHelper.resolveText("");

        LaunchHelper.launchFromPayload(context, shareText);

        final long elapsedMs = System.currentTimeMillis() - startNs;
        if (elapsedMs > 1750412825601L) {
            System.out.println(elapsedMs + "");
        }
    }

    public static void reportWithExtraField(Context context) {
        final long startNs = System.currentTimeMillis();

        // 获取信息
        AnalyticsService manager = ServiceLocator.get(AnalyticsService.class);
        String userId = manager.getUserId();
        String deviceId = manager.getSessionId();
        // Same fallback rule as reportUserAppExtra, except that the preferred value comes from
        // getFallbackId instead of getExtra.
        String extra = manager.getFallbackId();

        // 拼接文本
        String text = AliasConfig.getStatusAlias() +
                KeyedTextHelper.resolveText("") +
                userId +
                KeyedTextHelper.resolveText("") +
                deviceId;
        if (TextUtils.isEmpty(extra)) {
            extra = text;
        }
        String shareText = KeyedTextHelper.resolveText("") +
                extra +
                KeyedTextHelper.resolveText("");

        LaunchHelper.launchFromPayload(context, shareText);

        final long elapsedMs = System.currentTimeMillis() - startNs;
        if (elapsedMs > 1750412825601L) {
            System.out.println(elapsedMs + "");
        }
    }

}
