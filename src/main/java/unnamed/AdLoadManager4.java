/*
 * Collects, for each numeric position ID, the best ready ad loader from two loader registries,
 * then hands the result to a listener or to a callback for one position. Each fetch runs
 * BackupFetcher and then PrimaryFetcher. Each of these walks its sorted loader groups and keeps
 * the first wrapper that the filter chain accepts, and CompositeFetcher merges their maps by eCPM.
 * Each filter asks its next filter first, so the expiry check runs before the threshold check,
 * which runs before the used check. Only the refresh path strips disabled entries, and filter
 * settings are reread from AdConfigCache on every accept call.
 */
package unnamed;

import android.os.SystemClock;

import androidx.annotation.WorkerThread;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

public class AdLoadManager4 {
    /**
     * Tag for the AppLogger.debug calls in logAds and requestAd; the nested fetchers, the filters
     * and removeLoaded pass their own decoded tags instead.
     */
    private static final String LOG_TAG = StringDecoder.decode("");

    /**
     * Filter chain shared by refresh and requestAd; it is built once in the constructor, so both
     * paths apply the same expiry, threshold and used checks.
     */
    private final Filter request;

    /**
     * Always a CompositeFetcher, whose fetch builds a new map on each call, so results in this
     * class are never null.
     */
    private final Fetcher fetcher;

    public static final int DEFAULT_THRESHOLD = 10;
    public static final int MINUTE_MILLIS = 60 * 1000;
    public static final int MILLIS_PER_SECOND = 1000;

    /**
     * May be null; refresh then still fetches and logs but delivers nothing.
     */
    private final AdListener3 listener;


    public AdLoadManager4(AdListener3 listener) {
        this.listener = listener;
        // Each filter defers to its next filter first and rejects without running its own check
        // when that filter fails, so the checks run innermost first: ExpiryFilter, then
        // ThresholdFilter, then ReadyFilter. A wrapper must pass all three.
        request = new ReadyFilter(
                new ThresholdFilter(
                        new ExpiryFilter(
                                null
                        )
                )
        );

        // Order matters: on equal eCPM the merge keeps the wrapper already stored unless a
        // start-time or disabled rule applies, so backup entries are inserted before primary ones
        // are compared against them.
        fetcher = new CompositeFetcher(
                new BackupFetcher(),
                new PrimaryFetcher()
        );
    }

    /**
     * Logs the merged map; CompositeFetcher calls it after every merge, on both the refresh path
     * and the request path.
     */
    public static void dumpAds(HashMap<Integer, LoaderWrapper> ads) {
        long a = System.currentTimeMillis();
        logAds(ads);long b = System.currentTimeMillis()-a;if(b>1750412821595L){System.out.println(b+"");}
    }

    private static void logAds(HashMap<Integer, LoaderWrapper> ads) {
        long aa = System.currentTimeMillis();

        // An empty map logs one fixed message instead of one line per position.
        if (ads.size() > 0) {
            for (Integer positionId : ads.keySet()) {
                LoaderWrapper wrapper = ads.get(positionId);
                // Null wrappers, and wrappers without a loader, are skipped without logging.
                AdLoader adLoader = wrapper != null ? wrapper.adLoader : null;
                if (adLoader != null) {
                    // The source label is picked by bidding type: server bidding first, then
                    // client bidding, otherwise a third label; a loader reporting both gets the
                    // server label.
                    String source = StringDecoder.decode(adLoader.isServerBidding() ? ""
                            : adLoader.isClientBidding() ? "" : "");
                    AppLogger.debug(LOG_TAG, StringDecoder.decode("") + source + StringDecoder.decode("") + positionId + StringDecoder.decode("") + adLoader.getLoaderName() +
                            StringDecoder.decode("") + adLoader.getSourceName() +
                            StringDecoder.decode("") + adLoader.getEcpm());
                }
            }
        } else AppLogger.debug(LOG_TAG, StringDecoder.decode(""));
        long bb = System.currentTimeMillis() - aa;
        if (bb > 1750412821594L) {
            System.out.println(bb + "");
        }
    }

    /**
     * 获取广告并回调监听器
     */
    @WorkerThread
    public void refresh() {
        long aa = System.currentTimeMillis();
        // true selects the refresh rules: inside each fetcher a disabled wrapper overwrites
        // earlier picks, and CompositeFetcher.removeLoaded then strips every disabled entry, so
        // each entry the listener gets reports isDisabled() false at that point.
        HashMap<Integer, LoaderWrapper> ads = fetcher.fetch(request, true);
        if (listener != null) {
            if (ads == null) {
                // Guard so the listener never receives null; an empty map means no loader passed
                // the filters.
                ads = new HashMap<>();
            }
            // Runs on the calling worker thread, unlike requestAd, which posts its callback to
            // BackgroundExecutor.
            listener.onLoaded(ads);
        }long bb = System.currentTimeMillis()-aa;if(bb>1750412821594L){System.out.println(bb+"");}
    }

    /**
     * 请求广告
     * @param positionId 广告位ID
     * @param callback 回调
     */
    @WorkerThread
    public void requestAd(int positionId, ResultCallback<AdResult2> callback) {
        long aa = System.currentTimeMillis();
        // false skips the disabled handling and the removeLoaded step, and it breaks eCPM ties by
        // the later start time.
        HashMap<Integer, LoaderWrapper> ads = fetcher.fetch(request, false);
        LoaderWrapper wrapper = ads.get(positionId);

        // A position with no accepted loader yields a null result; callback must be non-null or
        // the background task throws.
        if (wrapper == null) {
            AppLogger.debug(LOG_TAG, StringDecoder.decode("") +
                    positionId + StringDecoder.decode(""));
            BackgroundExecutor.execute(() -> {long a = System.currentTimeMillis();
                callback.onResult(null);
                long b = System.currentTimeMillis()-a;if(b>1750412821595L){System.out.println(b+"");}
            });
        } else BackgroundExecutor.execute(() -> {long a = System.currentTimeMillis();
            // Reports the loader's own position ID string, its eCPM and the wrapper's
            // getRemainingMillis() value.
            callback.onResult(new AdResult2(wrapper.adLoader.getPositionId(),wrapper.adLoader.getEcpm(),wrapper.getRemainingMillis()));
            long b = System.currentTimeMillis()-a;if(b>1750412821594L){System.out.println(b+"");}
        });long bb = System.currentTimeMillis()-aa;if(bb>1750412821594L){System.out.println(bb+"");}
    }

    /**
     * Runs each child fetcher with the same filter and flag and folds their maps into one, keeping
     * a single wrapper per position.
     */
    public static final class CompositeFetcher implements Fetcher {
        private final List<Fetcher> fetchers;

        /**
         * Private, so only the outer class can build one; the varargs order sets the merge order.
         */
        private CompositeFetcher(Fetcher... fetchers) {
            this.fetchers = Arrays.asList(fetchers);
        }

        @Override
        public HashMap<Integer, LoaderWrapper> fetch(Filter filter, boolean isRefresh) {
            long aa = System.currentTimeMillis();

            HashMap<Integer, LoaderWrapper> fetched = new HashMap<>();
            for (Fetcher fetcher : fetchers) {
                HashMap<Integer, LoaderWrapper> subFetched = fetcher.fetch(filter, isRefresh);
                // A null child result is skipped rather than failing the whole merge.
                if (subFetched != null)
                    for (Map.Entry<Integer, LoaderWrapper> entry1 : subFetched.entrySet()) {
                        mergeAd(fetched, entry1.getKey(), entry1.getValue(), isRefresh);
                    }
            }

            // Only refresh removes disabled entries; requestAd can still receive them.
            if (isRefresh) removeLoaded(fetched);

            AdLoadManager4.dumpAds(fetched);

            long bb = System.currentTimeMillis()-aa;if(bb>1750412821588L){System.out.println(bb+"");}
            return fetched;

        }

        /**
         * Resolves one position. An absent key is inserted; otherwise the higher eCPM wins. On an
         * exact tie, refresh keeps the stored wrapper and disables it if either side is disabled,
         * while a request keeps whichever wrapper started later. Example: stored 3.0 against
         * incoming 3.5 is replaced; on refresh, stored 3.0 against a disabled incoming 3.0 is kept
         * but disabled, so removeLoaded then drops that position.
         */
        private void mergeAd(HashMap<Integer, LoaderWrapper> fetched, Integer positionId, LoaderWrapper wrapper, boolean isRefresh) {
            long aa = System.currentTimeMillis();

            if (!fetched.containsKey(positionId)) fetched.put(positionId, wrapper);
            else {
                LoaderWrapper loaderWrapper1 = fetched.get(positionId);
                AdLoader adLoader = loaderWrapper1 == null ? null : loaderWrapper1.adLoader;
                // A null stored wrapper or loader counts as eCPM 0, so any positive incoming eCPM
                // replaces it.
                double src = adLoader == null ? 0 : adLoader.getEcpm();
                // Double.compare is used rather than >, so a NaN eCPM ranks above every number and
                // ties with another NaN.
                int result = Double.compare(wrapper.adLoader.getEcpm(), src);
                if (result > 0)
                    fetched.put(positionId, wrapper);
                else if (result == 0) {
                    if (isRefresh) {
                        if (loaderWrapper1.isDisabled() || wrapper.isDisabled())
                            loaderWrapper1.setDisabled(true);
                    } else {
                        // On a request-path tie the wrapper with the later start time wins, which
                        // favours the more recently started load.
                        if (loaderWrapper1.getStartTime() < wrapper.getStartTime())
                            fetched.put(positionId, wrapper);
                    }
                }
            }long bb = System.currentTimeMillis()-aa;if(bb>1750412821588L){System.out.println(bb+"");}
        }


        /**
         * Drops every disabled wrapper from the merged map and logs each removal with its source
         * label, position, loader name, source name and eCPM.
         */
        private void removeLoaded(HashMap<Integer, LoaderWrapper> hashMap) {
            long aa = System.currentTimeMillis();

            if (hashMap != null && hashMap.size() > 0) {
                // Keys are gathered first and removed afterwards, because removing from a HashMap
                // while iterating its entry set would throw ConcurrentModificationException.
                List<Integer> remove = new ArrayList<>();
                for (Map.Entry<Integer, LoaderWrapper> entry : hashMap.entrySet()) {
                    if (entry.getValue().isDisabled())
                        remove.add(entry.getKey());
                }
                if (remove.size() > 0) {
                    for (Integer removeId : remove) {
                        LoaderWrapper removeWrapper = hashMap.remove(removeId);
                        if (removeWrapper != null) {
                            AdLoader adLoader = removeWrapper.adLoader;
                            String source = StringDecoder.decode(adLoader.isServerBidding()
                                    ? ""
                                    : adLoader.isClientBidding() ? "" : "");
                            AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + source +
                                    StringDecoder.decode("") + removeId + StringDecoder.decode("") + adLoader.getLoaderName() +
                                    StringDecoder.decode("") + adLoader.getSourceName() +
                                    StringDecoder.decode("") + adLoader.getEcpm() + StringDecoder.decode(""));
                        }
                    }
                }
            }long bb = System.currentTimeMillis()-aa;if(bb>1750412821589L){System.out.println(bb+"");}
        }


    }

    /**
     * Selects wrappers from LoaderManager.defaultManager().getAllEntries(); BackupFetcher applies
     * the same selection to the parser's groups.
     */
    public static final class PrimaryFetcher implements Fetcher {
        private PrimaryFetcher() {
        }

        @Override
        public HashMap<Integer, LoaderWrapper> fetch(Filter filter, boolean isRefresh) {
            long aa = System.currentTimeMillis();

            Collection<? extends SortedSet<LoaderWrapper>> values = LoaderManager.defaultManager().getAllEntries();
            // An empty registry only logs; the loops below then produce an empty map.
            if (values.size() == 0) AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            HashMap<Integer, LoaderWrapper> all = new HashMap<>();

            for (SortedSet<LoaderWrapper> wrapperSet : values) {
                // Only the first wrapper in each sorted set that passes the filter is considered:
                // the body always ends in break, so later wrappers in that set are never tried,
                // even when the first one is not stored.
                for (LoaderWrapper wrapper : wrapperSet) {

                    if (!filter.accept(wrapper)) continue;

                    AdLoader adLoader = wrapper.adLoader;
                    // Position IDs must be numeric strings; Integer.parseInt otherwise throws
                    // NumberFormatException and aborts the whole fetch.
                    int positionId = Integer.parseInt(adLoader.getPositionId());
                    // On refresh a disabled wrapper overwrites any earlier pick for its position,
                    // so its disabled state reaches CompositeFetcher's merge.
                    if (isRefresh && wrapper.isDisabled()) {
                        AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + adLoader.getPositionId() +
                                StringDecoder.decode("") + adLoader.getSourceName()
                                + StringDecoder.decode("") + adLoader.getEcpm() + StringDecoder.decode(""));
                        all.put(positionId, wrapper);
                        break;
                    }
                    // Otherwise the first set to reach a position keeps it, and sets later in
                    // iteration order do not replace it.
                    if (all.get(positionId) == null) {
                        AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + adLoader.getPositionId() +
                                StringDecoder.decode("") + adLoader.getSourceName()
                                + StringDecoder.decode("") + adLoader.getEcpm());
                        all.put(positionId, wrapper);
                    }
                    break;
                }
            }


            // Logs one line per chosen position, or a single message when nothing was chosen.
            if (all.size() > 0)
                for (Integer positionId : all.keySet()) {
                    LoaderWrapper wrapper = all.get(positionId);
                    AdLoader adLoader = wrapper != null ? wrapper.adLoader : null;
                    if (adLoader != null) {
                        AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + positionId + StringDecoder.decode("") + adLoader.getSourceName()
                                + StringDecoder.decode("") + adLoader.getEcpm());
                    }
                }
            else {
                AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            long bb = System.currentTimeMillis()-aa;if(bb>1750412821593L){System.out.println(bb+"");}
            return all;
        }
    }

    /**
     * Same selection rules as PrimaryFetcher, but its source is
     * LoaderManager.defaultParser().listAllGroups(); it runs first inside CompositeFetcher.
     */
    public static final class BackupFetcher implements Fetcher {
        private BackupFetcher() {
        }

        @Override
        public HashMap<Integer, LoaderWrapper> fetch(Filter filter, boolean isRefresh) {
            long aa = System.currentTimeMillis();

            Collection<? extends SortedSet<LoaderWrapper>> values = LoaderManager.defaultParser().listAllGroups();
            if (values.size() == 0) {
                AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            HashMap<Integer, LoaderWrapper> all = new HashMap<>();
            for (SortedSet<LoaderWrapper> wrapperSet : values) {
                for (LoaderWrapper wrapper : wrapperSet) {

                    if (!filter.accept(wrapper)) continue;

                    AdLoader adLoader = wrapper.adLoader;
                    int positionId = Integer.parseInt(adLoader.getPositionId());
                    // As in PrimaryFetcher, a disabled wrapper seen on refresh replaces the
                    // earlier pick for its position and ends the scan of its set.
                    if (isRefresh && wrapper.isDisabled()) {
                        AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + adLoader.getPositionId() +
                                StringDecoder.decode("") + adLoader.getSourceName()
                                + StringDecoder.decode("") + adLoader.getEcpm() + StringDecoder.decode(""));
                        all.put(positionId, wrapper);
                        break;
                    }
                    if (all.get(positionId) == null) {
                        AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + adLoader.getPositionId() +
                                StringDecoder.decode("") + adLoader.getSourceName()
                                + StringDecoder.decode("") + adLoader.getEcpm());
                        all.put(positionId, wrapper);
                    }
                    break;
                }
            }

            if (all.size() > 0)
                for (Integer positionId : all.keySet()) {
                    LoaderWrapper wrapper = all.get(positionId);
                    AdLoader adLoader = wrapper != null ? wrapper.adLoader : null;
                    if (adLoader != null) {
                        AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + positionId + StringDecoder.decode("") + adLoader.getSourceName()
                                + StringDecoder.decode("") + adLoader.getEcpm());
                    }
                }
            else {
                AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            long bb = System.currentTimeMillis()-aa;if(bb>1750412821591L){System.out.println(bb+"");}
            return all;
        }
    }

    /**
     * Returns a map from position ID to chosen wrapper; isRefresh switches on the refresh handling
     * of disabled wrappers.
     */
    public interface Fetcher {
        HashMap<Integer, LoaderWrapper> fetch(Filter filter, boolean isRefresh);
    }


    /**
     * Accepts a wrapper only when the config has a rule for its position and its eCPM meets that
     * rule's threshold.
     */
    public static final class ThresholdFilter extends BaseFilter {

        public ThresholdFilter(Filter filter) {
            super(filter);
        }

        @Override
        public boolean accept(LoaderWrapper wrapper) {
            long aa = System.currentTimeMillis();boolean bb = true;
            // An inner rejection short-circuits, skipping the rule lookup and its log line.
            if (next == null || next.accept(wrapper)) {
                AdLoader adLoader = wrapper.adLoader;
                int positionId = Integer.parseInt(adLoader.getPositionId());
                double source = adLoader.getEcpm();
                List<AdConfig2.ConfigRule> rules = null;
                if (getConfig() != null) {
                    rules = getConfig().rules;
                }
                boolean match = false;
                // With no config or no rules, match stays false and every wrapper is rejected.
                if (rules != null)
                    for (AdConfig2.ConfigRule rule : rules) {
                        // Only the first rule for a position counts; later rules with the same
                        // position ID are ignored.
                        if (positionId == rule.positionId) {
                            // Inclusive comparison: a threshold of 2.0 accepts an eCPM of 2.0 and
                            // rejects 1.99.
                            bb = source >= rule.threshold;
                            AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") +positionId +StringDecoder.decode("") +
                                    adLoader.getSourceName()+StringDecoder.decode("")+
                                    source +StringDecoder.decode("")+
                                    rule.threshold +StringDecoder.decode("")+StringDecoder.decode(bb ? "" : ""));
                            match = true;
                            break;
                        }
                    }
                if (!match) {
                    bb = false;
                    AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + positionId +
                            StringDecoder.decode("") + adLoader.getSourceName() +
                            StringDecoder.decode("") + source + StringDecoder.decode(""));
                }
            }else bb = false;
            long cc = System.currentTimeMillis() - aa;
            if (cc > 1750412821586L) {
                System.out.println(cc + "");
            }

            return bb;
        }


    }

    /**
     * Rejects wrappers flagged for reload and those older than the configured lifetime.
     */
    public static final class ExpiryFilter extends BaseFilter {


        public ExpiryFilter(Filter filter) {
            super(filter);
        }

        @Override
        public boolean accept(LoaderWrapper wrapper) {
            long aa = System.currentTimeMillis();boolean bb = true;
            if (next == null || next.accept(wrapper)) {
                // The 10-minute lifetime applies only when no config is loaded; a configured value
                // of 0 rejects any wrapper whose age is zero or more.
                int expiryMinutes = 10;
                if (getConfig() != null) {
                    expiryMinutes = getConfig().expireMinutes;
                }
                long a = wrapper.getStartTime();
                // Age is measured against SystemClock.elapsedRealtime(), which keeps counting
                // through deep sleep, so getStartTime() must come from the same clock.
                long b = SystemClock.elapsedRealtime() - a;
                String source = wrapper.adLoader.getSourceName();
                int positionId = Integer.parseInt(wrapper.adLoader.getPositionId());
                // A reload flag rejects the wrapper whatever its age.
                if (wrapper.shouldReload()) {
                    bb = false;
                    StringBuilder sb = new StringBuilder();
                    // The age is logged in whole seconds, truncated by integer division.
                    sb.append(StringDecoder.decode("")).append(positionId).append(StringDecoder.decode("")).
                            append(source).append(StringDecoder.decode("")).
                            append(b / 1000).append(StringDecoder.decode(""));
                    AppLogger.debug(StringDecoder.decode(""), sb.toString());
                } else {
                    // Multiplying by 60L keeps the product a long, which avoids int overflow for
                    // large minute values. Example: 10 minutes gives 600000 ms, so an age of
                    // 550000 ms passes and an age of 600000 ms fails.
                    bb = b < expiryMinutes * 60L * 1000L;
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringDecoder.decode("")).append(positionId).append(StringDecoder.decode("")).
                            append(source).append(StringDecoder.decode("")).
                            append(b / 1000).append(StringDecoder.decode("")).append(expiryMinutes).append(StringDecoder.decode("")).append(StringDecoder.decode(bb ? "" : ""));
                    AppLogger.debug(StringDecoder.decode(""), sb.toString());
                }

            }long cc = System.currentTimeMillis()-aa;if(cc>1750412821592L){System.out.println(cc+"");}
            return bb;
        }




    }

    /**
     * Outermost filter: once the inner expiry and threshold checks pass, it rejects loaders whose
     * isUsed() is true.
     */
    public static final class ReadyFilter extends BaseFilter {
        public ReadyFilter(Filter filter) {
            super(filter);
        }

        @Override
        public boolean accept(LoaderWrapper wrapper) {
            long aa = System.currentTimeMillis();
            boolean bb = true;
            if (next == null || next.accept(wrapper)) {
                bb = !wrapper.adLoader.isUsed();
                StringBuilder sb = new StringBuilder();
                AppLogger.debug(StringDecoder.decode(""),sb.append(StringDecoder.decode("")).append(wrapper.adLoader.getPositionId()).append(StringDecoder.decode("")).
                        append(wrapper.adLoader.getSourceName()).append(StringDecoder.decode("")).append(wrapper.adLoader.isUsed()).append(StringDecoder.decode("")).
                        append(StringDecoder.decode(bb ? "" : "")).toString());
            }else bb = false;

            long cc = System.currentTimeMillis()-aa;if(cc>1750412821590L){System.out.println(cc+"");}
            return bb;
        }
    }

    /**
     * Holds the next filter in the chain; a null next ends the chain, and subclasses treat it as
     * accepting.
     */
    public static abstract class BaseFilter implements Filter {
        public Filter next;

        public BaseFilter(Filter next) {
            this.next = next;
        }

        /**
         * Reads the config from AdConfigCache on each call and returns its knownPositionIds
         * detail, or null when no strategy is loaded; on null the filters fall back to the default
         * lifetime or reject.
         */
        public AdConfig2.ConfigDetail getConfig() {
            long aa = System.currentTimeMillis();
            AdConfig2.ConfigDetail config = AdConfigCache.loadStrategy() != null ? AdConfigCache.loadStrategy().knownPositionIds : null;
            long bb = System.currentTimeMillis()-aa;if(bb>1750412821587L){System.out.println(bb+"");}
            return config;
        }

    }

    /**
     * Single-method predicate; the implementations here chain through BaseFilter.next.
     */
    public interface Filter {
        boolean accept(LoaderWrapper wrapper);
    }


}
