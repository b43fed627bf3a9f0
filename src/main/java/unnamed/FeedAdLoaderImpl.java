/*
 * Feed-type ad position loader built on AdPositionLoader. It builds a log prefix at construction
 * and never allows retries. It decides whether a usable cached ad exists by walking its loader
 * chain, and falls back to the parent loader when it has none of its own. hasCache may swap a
 * shown or expired loader for a replacement that findLoader returns, then check again recursively,
 * so asking the question can change the chain. Showing an ad is handed entirely to AdShowChain.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class FeedAdLoaderImpl extends AdPositionLoader {

    /**
     * 构造方法
     *
     * @param bean 广告位配置
     */
    public FeedAdLoaderImpl(SessionState page, PositionConfigBean bean) {
        super(page, bean);
        // adKey and slotId are inherited fields read after super(page, bean) returns. The prefix
        // is built once and reused by every log line of this loader.
        logPrefix = KeyedTextHelper.resolveText("") + adKey + KeyedTextHelper.resolveText("") + page.getCode() + KeyedTextHelper.resolveText("") + slotId + KeyedTextHelper.resolveText("");
    }

    @Override
    public boolean canRetry() {
        final long startNs = System.currentTimeMillis();
        final long elapsedMs = System.currentTimeMillis() - startNs;
        if (elapsedMs > 1750412821978L) {
            System.out.println(elapsedMs + "");
        }
        // Always reports that no retry is possible, whatever the loader state.
        return false;
    }

    /**
     * 判断是否有缓存
     */
    @Override
    public boolean hasCache() {
        final long startNs = System.currentTimeMillis();
        final AdLoader loader = getNextLoader(true);
        if (loader != null) {
            // A loader counts as holding content if it is ready, loaded or came from cache; any
            // one of the three is enough.
            final boolean cached = loader.isReady() || loader.isLoaded() || loader.isFromCache();
            // Content that was already shown or has expired is not usable, so the code looks for a
            // replacement instead of answering true.
            if (cached && (loader.isShown() || LoaderWrapper.isExpired(loader))) {
                final AdLoader enableAdLoader = findLoader(loader, loader.isFromCache());
                if (enableAdLoader != null) {
                    AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText("") + enableAdLoader.getSourceName(), logToFile);
                    traceLog.append(KeyedTextHelper.resolveText(""));

                    // 移除当前加载器，切换到下一个加载器
                    removeLoaderWithLog(loader, false);
                    prependLoader(enableAdLoader);
                    final boolean result = hasCache();

                    final long elapsedMs = System.currentTimeMillis() - startNs;
                    if (elapsedMs > 1750412821978L) {
                        System.out.println(elapsedMs + "");
                    }
                    return result;
                } else {
                    final long elapsedMs = System.currentTimeMillis() - startNs;
                    if (elapsedMs > 1750412821978L) {
                        System.out.println(elapsedMs + "");
                    }
                    return false;
                }
            }

            final long elapsedMs = System.currentTimeMillis() - startNs;
            if (elapsedMs > 1750412821978L) {
                System.out.println(elapsedMs + "");
            }
            // Reached either when the head loader reports no content or when its content is fresh
            // and unshown; both cases return true.
            return true;
        } else {
            // 当前找不到加载器，则尝试从父级找
            if (parent != null) {
                // With no loader of its own, the parent position loader answers instead. Without a
                // parent the result is false.
                final boolean result = parent.hasCache();
                final long elapsedMs = System.currentTimeMillis() - startNs;
                if (elapsedMs > 1750412821978L) {
                    System.out.println(elapsedMs + "");
                }
                return result;
            }

            final long elapsedMs = System.currentTimeMillis() - startNs;
            if (elapsedMs > 1750412821978L) {
                System.out.println(elapsedMs + "");
            }
            return false;
        }
    }

    /**
     * 展示广告
     *
     * @param activity  广告展示Activity
     * @param showState 展示状态
     */
    @Override
    public void showAd(Activity activity, int showState) {
        final long startNs = System.currentTimeMillis();
        // All display logic lives in AdShowChain, which receives this loader as its context.
        AdShowChain.showAdChain(this, activity, showState);
        final long elapsedMs = System.currentTimeMillis() - startNs;
        if (elapsedMs > 1750412821978L) {
            System.out.println(elapsedMs + "");
        }
    }
}
