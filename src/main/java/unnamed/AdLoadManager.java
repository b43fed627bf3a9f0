/*
 * Coordinates loading of a priority-ordered queue of ad slots: it decides which range of slots to
 * start, arms a timeout for each loader and picks the winning loaded ad. sendLoadRequest posts
 * MSG_LOAD to a main-looper Handler, which turns it into MSG_START_NEXT and then into startLoad;
 * reset calls startLoad directly. startLoad runs loadInBackground on BackgroundExecutor, which
 * gets a range from computeLoadRange and starts it with startLoadersInRange. Each started slot
 * gets a MSG_DELAYED_LOAD after config.loadTimeout unless updateLoader cancels it first. The
 * loading flag allows one background pass at a time, reloadPending remembers requests that arrive
 * during a pass, and stopped, set once isLoaderValid picks a winner or clearAds runs, makes later
 * requests back off.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告加载管理器：处理队列加载、优先级判断、重载机制。
 */
public class AdLoadManager implements AdChainCallback {

    /**
     * Message codes and modes shared by the Handler and its senders. MSG_LOAD carries MODE_NORMAL
     * or MODE_FORCE in arg1 and the loader priority in arg2. MSG_START_NEXT carries in arg1 the
     * priority passed to startLoad. NO_PRIORITY (-1) means no priority was given.
     */
    private static final int MSG_LOAD = 2;
    private static final int MODE_NORMAL = 1;
    private static final int MODE_FORCE = 2;
    private static final int MSG_START_NEXT = 3;
    private static final int NO_PRIORITY = -1;
    private String logTagError;
    private String logPrefix;
    private String logTag;

    /**
     * Owner of the loader chain and shared settings. It supplies loadTimeout, the cancelled flag
     * checked before MSG_START_NEXT runs, eventKey, the firstLoader chain walked when a winner is
     * chosen, and result handling after a timeout.
     */
    private final AdLoaderManager3 config;
    /**
     * True while a loadInBackground pass is scheduled or running. startLoad sets it with
     * compareAndSet, so a second request during a pass only sets reloadPending; loadInBackground
     * clears it in its finally block.
     */
    private final AtomicBoolean loading;
    /**
     * Bound to the main looper, so every message case and what it calls (startLoad, executeLoader,
     * tryResumeQueue) run on the main thread, while loadInBackground runs on BackgroundExecutor.
     */
    public final Handler handler;
    /**
     * Ad ids already passed through sendLoadRequest, so a repeat request for the same id is
     * dropped. onAdLoaded and destroy clear it, which lets the same id be sent again.
     */
    public final Set<String> loadedKeys;
    /**
     * Set by isLoaderValid when it picks a ready slot, or by clearAds. While it is true, MSG_LOAD
     * only tries to resume the queue, loadInBackground returns without starting loaders, and
     * isLoaderValid returns true at once. Nothing in this class sets it back to false.
     */
    private final AtomicBoolean stopped;
    /**
     * Records a startLoad call that found a pass already running. It is cleared only after a pass
     * completes normally; at that point, if not stopped, one MSG_START_NEXT with NO_PRIORITY is
     * posted.
     */
    public final AtomicBoolean reloadPending = new AtomicBoolean(false);
    /**
     * Slots in queue order, as stored by setLoaders. The range and readiness scans walk it in
     * order and use the last entry's priority as the upper cap. destroy sets it to null.
     */
    public List<AdSlotState> loaderQueue;
    /**
     * Last key given to logEvent; it only prefixes the log line naming the chosen loader.
     */
    private String currentKey;
    private static final int MSG_DELAYED_LOAD = 4;

    // 按 loader 选择加载通道
    private final AdLoaderSelector2 channelProvider;

    /**
     * All flags start false and the key set starts empty. loaderQueue stays null until setLoaders
     * runs, and the log fields stay null until logReport runs.
     */
    public AdLoadManager(AdLoaderManager3 config) {
        this.config = config;
        this.loading = new AtomicBoolean(false);
        this.stopped = new AtomicBoolean(false);
        this.loadedKeys = new HashSet<>();
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Every method repeats this timing pattern: the elapsed milliseconds are printed
                // to standard output only when they exceed the fixed constant.
                long methodStartTime = System.currentTimeMillis();

                int what = msg.what;

                // 分发处理逻辑
                if (what == AdLoadManager.MSG_LOAD) {
                    // 广告加载请求处理：可能是强制加载或队列控制逻辑
                    boolean forceMode = msg.arg1 == AdLoadManager.MODE_FORCE;
                    // In force mode the loader priority from arg2 is kept, otherwise NO_PRIORITY.
                    // Either way the value travels through MSG_START_NEXT into startLoad and
                    // loadInBackground, where it only shapes log text.
                    int priority = forceMode ? msg.arg2 : AdLoadManager.NO_PRIORITY ;  // 优先级字段
                    String modeText = forceMode ? "" : "";
                    // obj is the loader name set by sendLoadRequest.
                    String reqId = (String) msg.obj;

                    // - 如果广告未锁定，则尝试触发新一轮加载
                    // - 否则记录状态，并尝试恢复队列
                    String format;
                    // When stopped, no new pass starts; tryResumeQueue instead calls
                    // config.requestLoad() if config.allLoadersReady() holds.
                    if (AdLoadManager.getStopped(AdLoadManager.this).get()) {
                        // 运行中被锁定：提示当前状态，并尝试恢复队列
                        format = KeyedTextHelper.resolveText("") +
                                reqId +
                                KeyedTextHelper.resolveText("") +
                                KeyedTextHelper.resolveText(modeText);
                        AppLogger.info(AdLoadManager.getLogTag(AdLoadManager.this), AdLoadManager.getLogPrefix(AdLoadManager.this) + format + KeyedTextHelper.resolveText(""));
                        AdLoadManager.this.tryResumeQueue();
                        long l = System.currentTimeMillis() - methodStartTime;
                        if (l > 1750412822009L) {
                            System.out.println(l + "");
                        }
                        return;
                    } else {
                        // 未锁定：发送开始下一个加载任务的消息，继续处理队列
                        Message startMsg = obtainMessage(AdLoadManager.MSG_START_NEXT, priority, 0, reqId);
                        startMsg.sendToTarget();
                    }

                } else if (what == AdLoadManager.MSG_START_NEXT) {
                    // 尝试开始下一个任务
                    Object reqIdObj = msg.obj;
                    // reqId stays null for the follow-up message posted by loadInBackground, which
                    // makes startLoad skip its log lines.
                    String reqId = null;
                    if (reqIdObj != null) {
                        reqId = (String) reqIdObj;
                    }

                    int priority = msg.arg1;
                    // When config.cancelled is true the request is dropped outright; reloadPending
                    // is not set either.
                    if (!config.cancelled) {
                        // 只有非锁定状态下才允许加载下一个广告
                        AdLoadManager.this.startLoad(reqId, priority);
                    }

                } else if (what == AdLoadManager.MSG_DELAYED_LOAD) {
                    // ✅ 延迟加载逻辑
                    Object obj = msg.obj;
                    // The object is the loader whose timeout fired. The same object is the token
                    // cancelDelayedLoader uses to remove the message.
                    AdLoader loader = (AdLoader) obj;
                    AdLoadManager.runDelayedLoader(AdLoadManager.this, loader);
                }

                long end = System.currentTimeMillis() - methodStartTime;
                if (end > 1750412822009L) {
                    System.out.println(end + "");
                }
            }
        };
        this.channelProvider = new AdLoaderSelector2();
    }

    private Handler getHandler() {
        long methodStartTime = System.currentTimeMillis();
        Handler handler = this.handler;
        long end = System.currentTimeMillis() - methodStartTime;
        if (end > 1750412822010L) {
            System.out.println(end + "");
        }
        return handler;
    }

    /**
     * Arms the timeout for one loader. MSG_DELAYED_LOAD, with the loader as obj, is delivered
     * after config.loadTimeout milliseconds unless cancelDelayedLoader, onAdLoaded or destroy
     * removes it first.
     */
    private void postDelayedLoader(AdLoader loader) {
        long methodStartTime = System.currentTimeMillis();
        Handler h = getHandler();
        h.sendMessageDelayed(h.obtainMessage(MSG_DELAYED_LOAD, loader), config.loadTimeout);
        long end = System.currentTimeMillis() - methodStartTime;
        if (end > 1750412822010L) {
            System.out.println(end + "");
        }
    }

    /**
     * Timeout handling on the main thread, in four steps. The loader is told it timed out. It is
     * then pushed through sendLoadRequest as a non-force request, which is ignored if its ad id
     * was already sent. The queue is rechecked for a winner with isLoaderValid, and last the
     * config handles the loader result.
     */
    private void executeLoader(AdLoader loader) {
        long methodStartTime = System.currentTimeMillis();
        AppLogger.warn(logTag, logPrefix + KeyedTextHelper.resolveText("") + loader.getLoaderName() + KeyedTextHelper.resolveText(""));
        loader.onLoadTimeout();
        sendLoadRequest(loader, false);

        this.isLoaderValid(loader);
        AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText(""));
        config.handleLoaderResult(loader);
        long end = System.currentTimeMillis() - methodStartTime;
        if (end > 1750412822010L) {
            System.out.println(end + "");
        }
    }

    /**
     * Body of one background pass. reason and priority only feed log text; the range comes from
     * computeLoadRange, which reads the queue state itself.
     */
    private void loadInBackground(String reason, int priority) {
        long start = System.currentTimeMillis();
        boolean completed = false;
        try {
            // Returning here leaves completed false, so the finally block clears loading but keeps
            // any reloadPending request in place.
            if (stopped.get()) {
                if (AppLogger.isEnabled()) {
                    String mode = KeyedTextHelper.resolveText("") + reason +
                            KeyedTextHelper.resolveText("") +
                            KeyedTextHelper.resolveText(priority > 0 ? "" : "");
                    AppLogger.info(logTag, logPrefix + mode + KeyedTextHelper.resolveText(""));
                }
                return;
            }

            int[] range = computeLoadRange();
            // null means no slot is waiting to start within the allowed bound; reloadPending is
            // kept here too.
            if (range == null) {
                return;
            }

            startLoadersInRange(range[0], range[1]);

            AppLogger.info(logTag, logPrefix +
                    KeyedTextHelper.resolveText("") +
                    reason +
                    KeyedTextHelper.resolveText(""));
            completed = true;

        } finally {
            // Runs on every exit, including exceptions, so a failed pass does not block later
            // startLoad calls.
            loading.compareAndSet(true, false);
            // 仅在正常完成时处理挂起的重载请求
            if (completed && reloadPending.compareAndSet(true, false)) {
                // The pending flag has already been consumed at this point, so when stopped no
                // follow-up is posted and the request is gone.
                if (!stopped.get()) {
                    AppLogger.info(logTag, logPrefix +
                            KeyedTextHelper.resolveText(""));
                    handler.obtainMessage(MSG_START_NEXT, NO_PRIORITY, 0, null)
                            .sendToTarget();
                }
            }
            long end = System.currentTimeMillis() - start;
            if (end > 1750412822011L) {
                System.out.println(end + "");
            }
        }
    }

    public static String getLogPrefix(AdLoadManager adLoadManager) {
        long methodStartTime = System.currentTimeMillis();
        String str = adLoadManager.logPrefix;
        long end = System.currentTimeMillis() - methodStartTime;
        if (end > 1750412822011L) {
            System.out.println(end + "");
        }
        return str;
    }

    /**
     * Returns the priority of the first slot, in queue order, whose loader is finished, loaded and
     * not expired, or -1 when there is none. For example, slots at priorities 1, 2 and 3 where
     * only the priority-2 loader is loaded give 2. computeLoadRange uses the result as its upper
     * bound.
     */
    private int findReadyPriority() {
        long methodStartTime = System.currentTimeMillis();
        for (AdSlotState slot : this.loaderQueue) {
            AdLoader loader = slot.loader;
            if (loader.isFinished() && loader.isLoaded() && !loader.isExpired()) {
                // 命中的日志
                AppLogger.debug(logTag,
                        logPrefix + KeyedTextHelper.resolveText("") +
                                slot.loader.getSourceName() +
                                KeyedTextHelper.resolveText("") + slot.priority +
                                KeyedTextHelper.resolveText(""));
                int r = slot.priority;
                long end = System.currentTimeMillis() - methodStartTime;
                if (end > 1750412822010L) {
                    System.out.println(end + "");
                }
                return r;
            }
        }
        long end2 = System.currentTimeMillis() - methodStartTime;
        if (end2 > 1750412822010L) {
            System.out.println(end2 + "");
        }
        return -1;
    }

    private boolean isDebugEnabled() {
        long methodStartTime = System.currentTimeMillis();
        boolean zIsEnabled = AppLogger.isEnabled();
        long end = System.currentTimeMillis() - methodStartTime;
        if (end > 1750412822011L) {
            System.out.println(end + "");
        }
        return zIsEnabled;
    }

    /**
     * Static bridge used by the Handler's MSG_DELAYED_LOAD case to reach executeLoader.
     */
    public static void runDelayedLoader(AdLoadManager manager, AdLoader loader) {
        long methodStartTime = System.currentTimeMillis();
        manager.executeLoader(loader);
        long end = System.currentTimeMillis() - methodStartTime;
        if (end > 1750412822011L) {
            System.out.println(end + "");
        }
    }

    /**
     * removeMessages matches by what and by object identity, so only this loader's pending timeout
     * is dropped.
     */
    private void cancelDelayedLoader(AdLoader loader) {
        long methodStartTime = System.currentTimeMillis();
        getHandler().removeMessages(MSG_DELAYED_LOAD, loader);
        long end = System.currentTimeMillis() - methodStartTime;
        if (end > 1750412822010L) {
            System.out.println(end + "");
        }
    }

    public static String getLogTag(AdLoadManager adLoadManager) {
        long methodStartTime = System.currentTimeMillis();
        String str = adLoadManager.logTag;
        long end = System.currentTimeMillis() - methodStartTime;
        if (end > 1750412822011L) {
            System.out.println(end + "");
        }
        return str;
    }

    /**
     * Returns the shared flag object itself, so the Handler reads the live stopped state.
     */
    public static AtomicBoolean getStopped(AdLoadManager adLoadManager) {
        long methodStartTime = System.currentTimeMillis();
        AtomicBoolean atomicBoolean = adLoadManager.stopped;
        long end = System.currentTimeMillis() - methodStartTime;
        if (end > 1750412822011L) {
            System.out.println(end + "");
        }
        return atomicBoolean;
    }

    /**
     * Drops every pending message, including armed timeouts and queued starts, forgets the sent
     * ids and releases the queue. Afterwards isLoaderValid returns true at once because the queue
     * is null.
     */
    @Override
    public void destroy() {
        long methodStartTime = System.currentTimeMillis();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        loadedKeys.clear();
        loaderQueue = null;
        long end = System.currentTimeMillis() - methodStartTime;
        if (end > 1750412822011L) {
            System.out.println(end + "");
        }
    }

    /**
     * Decides whether loader1 should replace loader2. When priorities differ, the larger
     * getPriority() wins. When they are equal, the loader later in loaderQueue wins: for example,
     * loader1 third and loader2 first give positions 3 and 1, so the result is true.
     */
    @Override
    public boolean shouldReplace(AdLoader loader1, AdLoader loader2) {
        long methodStartTime = System.currentTimeMillis();
        if (loader1.getPriority() == loader2.getPriority()) {
            // Positions are 1-based, so 0 means not found. A missing loader1 therefore never
            // replaces anything, and a missing loader2 is replaced whenever loader1 is found.
            int position1 = 0;
            int position2 = 0;
            int index = 0;
            for (AdSlotState slot : this.loaderQueue) {
                index++;
                AdLoader slotLoader = slot.loader;
                if (slotLoader == loader1) {
                    position1 = index;
                } else if (slotLoader == loader2) {
                    position2 = index;
                }
                if (position1 > 0 && position2 > 0) {
                    break;
                }
            }

            boolean result = position1 > position2;
            long end = System.currentTimeMillis() - methodStartTime;
            if (end > 1750412822011L) {
                System.out.println(end + "");
            }
            return result;
        }

        boolean result2 = loader1.getPriority() > loader2.getPriority();
        long end2 = System.currentTimeMillis() - methodStartTime;
        if (end2 > 1750412822011L) {
            System.out.println(end2 + "");
        }
        return result2;
    }

    /**
     * 启动指定优先级区间内的广告加载逻辑。
     *
     * @param startPriority 起始优先级（包含）
     * @param endPriority   结束优先级（包含）
     */
    public void startLoadersInRange(int startPriority, int endPriority) {
        // Starts each slot whose priority lies in [startPriority, endPriority], bounds included,
        // that is not already marked loading and whose channel accepts it. For each started slot
        // it records a load on the config's ad source under eventKey, marks the slot loading and
        // arms its timeout. When startPriority is greater than endPriority, no slot matches and
        // nothing starts.
        long methodStartTime = System.currentTimeMillis();
        for (AdSlotState state : loaderQueue) {
            int priority = state.priority;

            // 判断是否在当前优先级区间内，否则跳过
            if (priority < startPriority || priority > endPriority) {
                continue;
            }

            // 已处于加载中的 loader 不重复处理
            if (state.loading.get()) {
                if (AppLogger.isEnabled()) {
                    String stateDesc = getLoaderKey(state.loader);
                    AppLogger.debug(logTagError, logPrefix +
                            KeyedTextHelper.resolveText("") +
                            state.loader.getLoaderName() +
                            KeyedTextHelper.resolveText("") +
                            state.priority +
                            KeyedTextHelper.resolveText("") +
                            stateDesc +
                            KeyedTextHelper.resolveText(""));
                }
                continue;
            }

            // 判断当前 channel 是否可加载
            AdChannel channel = getChannel(state.loader);
            // The channel is chosen per loader by channelProvider. A refusal only logs, and the
            // slot stays unmarked so a later pass can try again.
            if (channel.canLoad(state.loader)) {
                config.getAdSource().recordLoad(config.eventKey);

                // The mark is set before the timeout is armed. findNextLoader, isLoaderValid and
                // later passes treat a marked slot as started, and this loop skips it while the
                // mark stays set.
                state.loading.set(true);

                // 延迟加载广告
                postDelayedLoader(state.loader);

                AppLogger.info(logTag, logPrefix +
                        KeyedTextHelper.resolveText("") +
                        state.loader.getLoaderName() +
                        KeyedTextHelper.resolveText("") +
                        state.priority +
                        KeyedTextHelper.resolveText("") +
                        channel.getChannelName() +
                        KeyedTextHelper.resolveText(""));
            } else {
                // 无法加载时记录跳过原因
                AppLogger.debug(logTag, logPrefix +
                        KeyedTextHelper.resolveText("") +
                        state.loader.getLoaderName() +
                        KeyedTextHelper.resolveText("") +
                        state.priority +
                        KeyedTextHelper.resolveText("") +
                        channel.getChannelName() +
                        KeyedTextHelper.resolveText(""));
            }
        }
        long end = System.currentTimeMillis() - methodStartTime;
        if (end > 1750412822010L) {
            System.out.println(end + "");
        }
    }

    /**
     * Reports the stopped flag, which becomes true once a winner is chosen or clearAds is called.
     */
    @Override
    public boolean hasPendingAd() {
        long methodStartTime = System.currentTimeMillis();
        boolean z = this.stopped.get();
        long end = System.currentTimeMillis() - methodStartTime;
        if (end > 1750412822011L) {
            System.out.println(end + "");
        }
        return z;
    }


    /**
     * Forgets the sent ids and removes every pending message, including armed timeouts and queued
     * starts, so no timeout fires after this.
     */
    @Override
    public void onAdLoaded() {
        long methodStartTime = System.currentTimeMillis();
        loadedKeys.clear();
        handler.removeCallbacksAndMessages(null);
        long end = System.currentTimeMillis() - methodStartTime;
        if (end > 1750412822010L) {
            System.out.println(end + "");
        }
    }

    /**
     * Forwards to sendLoadRequest; z selects MODE_FORCE, which carries the loader's priority into
     * the next start request.
     */
    @Override
    public void setCurrentAd(AdLoader loader, boolean z) {
        long methodStartTime = System.currentTimeMillis();
        sendLoadRequest(loader, z);
        long end = System.currentTimeMillis() - methodStartTime;
        if (end > 1750412822010L) {
            System.out.println(end + "");
        }
    }

    /**
     * Makes later MSG_LOAD handling and background passes back off. Timeouts that are already
     * armed still fire.
     */
    @Override
    public void clearAds() {
        long methodStartTime = System.currentTimeMillis();
        this.stopped.set(true);
        long end = System.currentTimeMillis() - methodStartTime;
        if (end > 1750412822010L) {
            System.out.println(end + "");
        }
    }

    @Override
    public void logEvent(String key) {
        long methodStartTime = System.currentTimeMillis();
        this.currentKey = key;
        long end = System.currentTimeMillis() - methodStartTime;
        if (end > 1750412822010L) {
            System.out.println(end + "");
        }
    }

    /**
     * The list is stored by reference; the scans below read whatever state its slots hold at the
     * time.
     */
    @Override
    public void setLoaders(List<AdSlotState> states) {
        long methodStartTime = System.currentTimeMillis();
        loaderQueue = states;
        long end = System.currentTimeMillis() - methodStartTime;
        if (end > 1750412822010L) {
            System.out.println(end + "");
        }
    }


    /**
     * Entry point for a pass. Only the caller that flips loading from false to true schedules
     * loadInBackground. Any other caller, while that pass is scheduled or running, sets
     * reloadPending, which the pass turns into one follow-up request. A null or empty key only
     * suppresses logging, and a priority above 0 only adds priority text to the log.
     */
    public void startLoad(String key, int priority) {
        long methodStartTime = System.currentTimeMillis();
        if (loading.compareAndSet(false, true)) {
            if (AppLogger.isEnabled() && !TextUtils.isEmpty(key)) {
                String str = priority > 0
                        ? KeyedTextHelper.resolveText("") +
                        priority +
                        KeyedTextHelper.resolveText("")
                        : KeyedTextHelper.resolveText("");
                AppLogger.info(logTag, logPrefix +
                        KeyedTextHelper.resolveText("") +
                        key +
                        KeyedTextHelper.resolveText("") +
                        str);
            }
            BackgroundExecutor.execute(() -> loadInBackground(key, priority));
        } else {
            if (AppLogger.isEnabled() && !TextUtils.isEmpty(key)) {
                String str = priority > 0
                        ? KeyedTextHelper.resolveText("") +
                        priority +
                        KeyedTextHelper.resolveText("")
                        : KeyedTextHelper.resolveText("");
                AppLogger.info(logTag, logPrefix +
                        KeyedTextHelper.resolveText("") +
                        key +
                        KeyedTextHelper.resolveText("") +
                        str);
            }
            reloadPending.set(true);
        }
        long end = System.currentTimeMillis() - methodStartTime;
        if (end > 1750412822010L) {
            System.out.println(end + "");
        }
    }


    /**
     * Checks whether a loaded ad can be chosen now and, if so, chooses it. Returns true at once
     * when there is no queue, the queue is empty or the manager is already stopped. Otherwise it
     * returns true only when this call found a winner.
     */
    @Override
    public boolean isLoaderValid(AdLoader loader) {
        long methodStartTime = System.currentTimeMillis();
        String overviewLog = loader != null ? loader.getLoaderName() : "";
        if (isDebugEnabled()) {
            AppLogger.debug(logTagError, logPrefix +
                    KeyedTextHelper.resolveText("") +
                    overviewLog +
                    KeyedTextHelper.resolveText(""));
        }
        // This early true also covers the null queue left by destroy and repeat calls after a
        // winner was chosen.
        if (loaderQueue == null || loaderQueue.size() == 0 || stopped.get()) {
            if (isDebugEnabled()) {
                AppLogger.debug(logTagError, logPrefix +
                        KeyedTextHelper.resolveText("") +
                        overviewLog +
                        KeyedTextHelper.resolveText(""));
            }
            long end = System.currentTimeMillis() - methodStartTime;
            if (end > 1750412822010L) {
                System.out.println(end + "");
            }
            return true;
        }

        // 同一优先级内出现未就绪的 loader 后，遇到更低优先级即停止查找
        boolean shouldContinue = false;
        AdSlotState readySlot = null;
        // Read only after shouldContinue is set, by which time it holds the previous slot's
        // priority, so the starting 0 is never compared.
        int lastPriority = 0;
        Iterator<AdSlotState> iterator = this.loaderQueue.iterator();
        while (iterator.hasNext()) {
            AdSlotState slot = iterator.next();
            int currentPriority = slot.priority;
            if (shouldContinue) {
                if (isDebugEnabled()) {
                    AppLogger.debug(logTagError, logPrefix +
                            KeyedTextHelper.resolveText("") +
                            lastPriority +
                            KeyedTextHelper.resolveText(""));
                }
                if (lastPriority != currentPriority) {
                    if (isDebugEnabled()) {
                        AppLogger.debug(logTagError, logPrefix +
                                KeyedTextHelper.resolveText("") +
                                lastPriority +
                                KeyedTextHelper.resolveText(""));
                    }
                    break;
                }
            }
            if (slot.loading.get()) {
                AdLoader slotLoader = slot.loader;
                // A marked, finished slot wins at once if loaded. A finished slot that did not
                // load neither wins nor blocks the scan.
                if (slotLoader.isFinished()) {
                    if (slotLoader.isLoaded()) {
                        readySlot = slot;
                        if (isDebugEnabled()) {
                            String key = getLoaderKey(slot.loader);
                            String optimisticLog = KeyedTextHelper.resolveText("") +
                                    slot.loader.getLoaderName() +
                                    KeyedTextHelper.resolveText("") +
                                    currentPriority +
                                    KeyedTextHelper.resolveText("") +
                                    key +
                                    KeyedTextHelper.resolveText("");
                            AppLogger.debug(logTagError, logPrefix + optimisticLog);
                        }
                        break;
                    }
                    if (isDebugEnabled()) {
                        AppLogger.debug(logTagError, logPrefix +
                                KeyedTextHelper.resolveText("") +
                                slot.loader.getLoaderName() +
                                KeyedTextHelper.resolveText("") +
                                currentPriority +
                                KeyedTextHelper.resolveText("") +
                                getLoaderKey(slot.loader));
                    }
                } else {
                    if (isDebugEnabled()) {
                        AppLogger.debug(logTagError, logPrefix +
                                KeyedTextHelper.resolveText("") +
                                slot.loader.getLoaderName() +
                                KeyedTextHelper.resolveText("") +
                                currentPriority +
                                KeyedTextHelper.resolveText(""));
                    }
                    shouldContinue = true;
                }
            } else {
                if (isDebugEnabled()) {
                    AppLogger.debug(logTagError, logPrefix +
                            KeyedTextHelper.resolveText("") +
                            slot.loader.getLoaderName() +
                            KeyedTextHelper.resolveText("") +
                            currentPriority +
                            KeyedTextHelper.resolveText(""));
                }
                shouldContinue = true;
            }
            lastPriority = currentPriority;
        }
        // Winner path. stopped is set first, so later MSG_LOAD handling, background passes and
        // isLoaderValid calls back off. Then the config's loader chain is walked and each loader
        // still loading is removed.
        if (readySlot != null) {
            AdLoader targetLoader = readySlot.loader;
            stopped.set(true);
            AppLogger.debug(logTag, logPrefix + currentKey +
                    KeyedTextHelper.resolveText("") +
                    targetLoader.getLoaderName() +
                    KeyedTextHelper.resolveText("") +
                    targetLoader.getPriority() +
                    KeyedTextHelper.resolveText("") +
                    targetLoader.getSourceName() +
                    KeyedTextHelper.resolveText(""));
            AdLoader cursor = config.firstLoader;

            while (cursor != null) {
                // next is read before the removal, so the walk does not depend on cursor's links
                // after it is removed.
                AdLoader next = cursor.getNextLoader();
                if (cursor.isLoading()) {
                    config.removeLoaderWithLog(cursor, true);
                    if (isDebugEnabled()) {
                        AppLogger.debug(logTagError, logPrefix +
                                KeyedTextHelper.resolveText("") +
                                cursor.getLoaderName() +
                                KeyedTextHelper.resolveText("") +
                                cursor.getPriority() +
                                KeyedTextHelper.resolveText(""));
                    }
                }
                cursor = next;
            }
        }
        boolean result = readySlot != null;
        long end = System.currentTimeMillis() - methodStartTime;
        if (end > 1750412822010L) {
            System.out.println(end + "");
        }
        return result;
    }


    /**
     * Returns the inclusive [start, end] priority range for the next pass, or null when nothing
     * should start. With a ready slot at priority p > 0, the range runs from the next startable
     * slot's priority up to p: next slot 1 and ready 3 give [1, 3]. Otherwise it runs from the
     * next slot's priority s to min(last queue priority, s + step): s 2, step 3 and last 10 give
     * [2, 5].
     */
    @WorkerThread
    public int[] computeLoadRange() {
        long methodStartTime = System.currentTimeMillis();
        int[] range = new int[2];
        // -1 means no slot is ready. A ready priority of 0 also fails the p > 0 tests below and
        // takes the step path.
        int priority = findReadyPriority();
        // With the ready priority as the bound, findNextLoader returns null once it passes a
        // finished slot beyond that priority.
        AdSlotState slot = findNextLoader(priority);
        if (slot == null) {
            if (AppLogger.isEnabled()) {
                int logPriority;
                if (priority == -1) {
                    // With no ready slot, the warning shows the last queue entry's priority
                    // instead.
                    logPriority = loaderQueue.get(loaderQueue.size() - 1).priority;
                } else {
                    logPriority = priority;
                }
                String str = priority > 0
                        ? KeyedTextHelper.resolveText("") +
                        logPriority +
                        KeyedTextHelper.resolveText("")
                        : KeyedTextHelper.resolveText("");
                AppLogger.warn(logTag, logPrefix + str + KeyedTextHelper.resolveText(""));
            }
            long end = System.currentTimeMillis() - methodStartTime;
            if (end > 1750412822010L) {
                System.out.println(end + "");
            }
            return null;
        }
        if (priority > 0) {
            range[0] = slot.priority;
            range[1] = priority;
            long end2 = System.currentTimeMillis() - methodStartTime;
            if (end2 > 1750412822010L) {
                System.out.println(end2 + "");
            }
            return range;
        }

        int startPriority = slot.priority;
        AdConfig2 strategy = AdConfigCache.loadStrategy();
        // A step of 3 applies when AdConfigCache has no cached strategy.
        int deltaPriority = 3;
        if (strategy != null) {
            int computedDelta = strategy.priorityStep;
            deltaPriority = computedDelta;
        }
        // min keeps the end from passing the last entry's priority: s 2, step 3 and last 4 give
        // [2, 4].
        int endPriority = Math.min(loaderQueue.get(loaderQueue.size() - 1).priority,
                startPriority + deltaPriority);

        if (AppLogger.isEnabled()) {
            AppLogger.debug(logTag, logPrefix +
                    KeyedTextHelper.resolveText("") +
                    slot.loader.getLoaderName() +
                    KeyedTextHelper.resolveText("") +
                    slot.loader.getSourceName() +
                    KeyedTextHelper.resolveText("") +
                    startPriority +
                    KeyedTextHelper.resolveText("") +
                    deltaPriority +
                    KeyedTextHelper.resolveText("") +
                    startPriority +
                    KeyedTextHelper.resolveText("") +
                    endPriority +
                    KeyedTextHelper.resolveText(""));
        }
        range[0] = startPriority;
        range[1] = endPriority;
        long end3 = System.currentTimeMillis() - methodStartTime;
        if (end3 > 1750412822010L) {
            System.out.println(end3 + "");
        }
        return range;
    }


    /**
     * Called for requests that arrive while stopped. It calls config.requestLoad() only when
     * config.allLoadersReady() holds, and otherwise does nothing.
     */
    public void tryResumeQueue() {
        long methodStartTime = System.currentTimeMillis();
        if (config.allLoadersReady()) {
            AppLogger.debug(logTag, logPrefix +
                    KeyedTextHelper.resolveText(""));
            config.requestLoad();
        }
        long end = System.currentTimeMillis() - methodStartTime;
        if (end > 1750412822011L) {
            System.out.println(end + "");
        }
    }

    /**
     * Starts a pass with a null key and NO_PRIORITY by calling startLoad directly. It skips the
     * Handler and the config.cancelled check, and the compareAndSet runs on the caller's thread.
     */
    @Override
    public void reset() {
        long methodStartTime = System.currentTimeMillis();
        startLoad(null, -1);
        long end = System.currentTimeMillis() - methodStartTime;
        if (end > 1750412822010L) {
            System.out.println(end + "");
        }
    }

    /**
     * True when this loader's ad id already went through sendLoadRequest since the set was last
     * cleared.
     */
    public boolean isLoaded(AdLoader loader) {
        long methodStartTime = System.currentTimeMillis();
        boolean zContains = loadedKeys.contains(loader.getAdId());
        long end = System.currentTimeMillis() - methodStartTime;
        if (end > 1750412822010L) {
            System.out.println(end + "");
        }
        return zContains;
    }

    /**
     * Called when a loader reports back. Its timeout is removed first, so a later timeout does not
     * also run executeLoader for it; then the queue is rechecked for a winner.
     */
    @Override
    public void updateLoader(AdLoader loader, boolean z) {
        long methodStartTime = System.currentTimeMillis();
        cancelDelayedLoader(loader);
        this.isLoaderValid(loader);
        long end = System.currentTimeMillis() - methodStartTime;
        if (end > 1750412822010L) {
            System.out.println(end + "");
        }
    }

    /**
     * Sends each ad id at most once between clears. The id is recorded and the loader's channel is
     * notified. Then MSG_LOAD is posted with MODE_FORCE or MODE_NORMAL from z, plus the loader
     * priority and its name. A repeat id returns before any of this.
     */
    public void sendLoadRequest(AdLoader loader, boolean z) {
        long methodStartTime = System.currentTimeMillis();
        if (isLoaded(loader)) {
            long end = System.currentTimeMillis() - methodStartTime;
            if (end > 1750412822010L) {
                System.out.println(end + "");
                return;
            }
            return;
        }
        loadedKeys.add(loader.getAdId());
        getChannel(loader).notifyLoaded(loader, z);
        handler.obtainMessage(MSG_LOAD, z ? MODE_FORCE : MODE_NORMAL, loader.getPriority(), loader.getLoaderName()).sendToTarget();
        long end2 = System.currentTimeMillis() - methodStartTime;
        if (end2 > 1750412822010L) {
            System.out.println(end2 + "");
        }
    }

    /**
     * Stores the tag, prefix and detail tag used by the log lines here; logTagError is used for
     * the step-by-step scan lines. Until this is called the fields are null.
     */
    @Override
    public void logReport(String tag, String prefix, String error) {
        long methodStartTime = System.currentTimeMillis();
        this.logPrefix = prefix;
        this.logTagError = error;
        this.logTag = tag;
        long end = System.currentTimeMillis() - methodStartTime;
        if (end > 1750412822010L) {
            System.out.println(end + "");
        }
    }

    /**
     * Returns the first slot that still needs attention: one not yet marked loading, or marked but
     * not finished. Marked, finished slots are passed over. When i > 0, reaching such a slot with
     * priority above i ends the scan with null: i 2 and [1 finished, 3 finished, 4 unmarked]
     * return null at the priority-3 slot.
     */
    public AdSlotState findNextLoader(int i) {
        long methodStartTime = System.currentTimeMillis();
        for (AdSlotState slot : this.loaderQueue) {
            if (!slot.loading.get()) {
                long end = System.currentTimeMillis() - methodStartTime;
                if (end > 1750412822010L) {
                    System.out.println(end + "");
                }
                return slot;
            }
            if (!slot.loader.isFinished()) {
                long end2 = System.currentTimeMillis() - methodStartTime;
                if (end2 > 1750412822010L) {
                    System.out.println(end2 + "");
                }
                return slot;
            }
            if (i > 0 && slot.priority > i) {
                AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                break;
            }
        }
        long end3 = System.currentTimeMillis() - methodStartTime;
        if (end3 > 1750412822010L) {
            System.out.println(end3 + "");
        }
        return null;
    }

    /**
     * Builds a status label from the loader flags: an optional expired marker, then one of five
     * labels. Finished loaders get loaded, failed or other; unfinished ones get loading or not
     * started.
     */
    @Override
    public String getLoaderKey(AdLoader loader) {
        long methodStartTime = System.currentTimeMillis();
        String strResolveText = loader.isExpired() ? KeyedTextHelper.resolveText("") :
                "";
        String str = strResolveText +
                (loader.isFinished() ?
                        (loader.isLoaded() ? KeyedTextHelper.resolveText("") :
                                loader.isFailed() ? KeyedTextHelper.resolveText("")
                                        : KeyedTextHelper.resolveText("")) :
                        (loader.isLoading() ? KeyedTextHelper.resolveText("") :
                                KeyedTextHelper.resolveText("")));
        long end = System.currentTimeMillis() - methodStartTime;
        if (end > 1750412822011L) {
            System.out.println(end + "");
        }
        return str;
    }

    /**
     * Every channel lookup in this class goes through here, delegating to channelProvider.
     */
    public AdChannel getChannel(AdLoader loader) {
        long methodStartTime = System.currentTimeMillis();
        AdChannel adChannelSelectFor = channelProvider.selectFor(loader);
        long end = System.currentTimeMillis() - methodStartTime;
        if (end > 1750412822010L) {
            System.out.println(end + "");
        }
        return adChannelSelectFor;
    }

    /**
     * Writes one warning block to the log under logTag.
     */
    @Override
    public void showLoader(AdLoader loader, int i) {
        long methodStartTime = System.currentTimeMillis();
        boolean z = loader.isFinished();
        AppLogger.warnBlock(logTag, logPrefix + KeyedTextHelper.resolveText(""));
        long end = System.currentTimeMillis() - methodStartTime;
        if (end > 1750412822011L) {
            System.out.println(end + "");
        }
    }


}
