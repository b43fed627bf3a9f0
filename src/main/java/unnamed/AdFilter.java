package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The debug-mode block of ad networks (made by AdLoadUtil and AdListLoader only when the SDK's config is in
 * debug mode): an item of a blocked network is skipped, logged, and the caller toasts that blocking is on.
 * The networks blocked for the session are kept in {@link #BLOCKED_PLATFORMS}; the first commit fills it nowhere.
 */
public class AdFilter implements AdFilterChecker {
    public static final Set<String> BLOCKED_PLATFORMS = new CopyOnWriteArraySet<>();

    @Override
    public boolean reportBlocked(PositionConfigBean.PositionConfigItem item) {
        String platform = item == null ? null : item.getAdPlatform();
        if (platform == null || !BLOCKED_PLATFORMS.contains(platform)) {
            return false;
        }
        AppLogger.warn(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + platform + KeyedTextHelper.resolveText("") + item.getAdId());
        return true;
    }
}
