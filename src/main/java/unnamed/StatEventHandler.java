/*
 * Runs statistics work on one handler thread. Each message type reads or updates stat rows through
 * a DAO. A check message can also claim the pending rows in a transaction and hand them to a
 * repository for upload, either when their count reaches a limit or when an upload is forced. The
 * public methods only post messages; enqueueAsync first goes through TaskExecutor. handleMessage
 * then runs the messages one at a time in send order. Before each dispatch it tries once more to
 * wrap a Runnable of the Room invalidation tracker. A database lock copies the message and retries
 * it after a delay, while disk-full and I/O errors are printed and the message is dropped.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.Message;

import androidx.room.InvalidationTracker;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public final class StatEventHandler implements Handler.Callback, Callable {
    /**
     * With a JSONObject payload, its parsed ids go to resetUploading. Without one, resetUnuploaded
     * and deleteUploaded run instead.
     */
    private static final int MSG_ADD_JSON = 101;
    /**
     * The ids parsed from the carried JSONObject go to markUploaded, and nothing happens if the
     * list is null or empty.
     */
    private static final int MSG_ADD_LIST = 102;
    /**
     * Compares the pending-row count with the Integer limit in obj, and arg1 set to 1 forces an
     * upload whatever the count.
     */
    private static final int MSG_CHECK_LIMIT = 103;
    /**
     * Inserts the Stat carried in obj.
     */
    private static final int MSG_SAVE_STAT = 104;
    private final StatListener listener;
    private final Handler handler;
    private final StatRepository repository;
    /**
     * Set only after the tracker field has been replaced. A skipped or failed attempt therefore
     * repeats on the next message.
     */
    private volatile boolean hooked = false;

    public StatEventHandler(JsonCallback callback, StatListener listener) {
        repository = new StatRepository(callback);
        this.listener = listener;
        // Every message runs on this handler's thread in send order, which serializes DAO access
        // across callers.
        handler = StatUtils.startHandlerThread(KeyedTextHelper.resolveText(""), this);
    }

    // Retries a message after a database lock: first after 3s, later after 5s once the open transaction is ended.
    private void retryMessage(Message msg, SQLiteDatabaseLockedException e) {
        long start = System.currentTimeMillis();
        Object obj = msg.obj;
        // Only kind 1 is ever set in this class, so every later lock on an already wrapped message
        // takes this 5-second path again.
        if (obj instanceof MessageWrapper) {
            MessageWrapper wrapper = (MessageWrapper) obj;
            if (wrapper.kind == 1) {
                StatDatabaseHolder.getDatabase().endTransaction();
                AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
                handler.sendMessageDelayed(msg, 5000);
            } else {
                long end = System.currentTimeMillis();
                long duration = end - start;
                if (duration > 1750412826281L) {
                    System.out.println(duration + "");
                }
                // This runs inside handleMessage's catch block, so the exception leaves
                // handleMessage uncaught.
                throw e;
            }
        } else {
            // On the first lock, the original payload moves into a wrapper so that dispatchMessage
            // can unwrap it on replay and this method can tell that it is a retry.
            MessageWrapper wrapper = new MessageWrapper();
            wrapper.kind = 1;
            wrapper.payload = obj;
            msg.obj = wrapper;
            AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
            handler.sendMessageDelayed(msg, 3000);
        }

        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1750412826281L) {
            System.out.println(duration + "");
        }
    }

    private void enqueueStat(String eventName, JSONObject props) {
        long start = System.currentTimeMillis();
        Stat stat = StatUtils.createStat(eventName, props);

        Message msg = handler.obtainMessage(MSG_SAVE_STAT, stat);
        handler.sendMessage(msg);

        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1750412826281L) {
            System.out.println(duration + "");
        }
    }

    private void dispatchMessage(Message msg) {
        long start = System.currentTimeMillis();
        Object obj = msg.obj;
        switch (msg.what) {
            case MSG_ADD_JSON:
                JSONObject jsonObj = null;
                if (obj instanceof JSONObject) {
                    jsonObj = (JSONObject) obj;
                }

                // A null or non-JSONObject obj, as sent by requestFlush, selects the reset-all
                // branch.
                if (jsonObj != null) {
                    List<String> ids = StatUtils.parseStringList(jsonObj);
                    StatDatabaseHolder.getDao().resetUploading(ids);
                } else {
                    StatDatabaseHolder.getDao().resetUnuploaded();
                    StatDatabaseHolder.getDao().deleteUploaded();
                }
                StatUtils.logMessage(KeyedTextHelper.resolveText(""));
                break;
            case MSG_ADD_LIST:
                List<String> list;
                if (obj instanceof MessageWrapper) {
                    MessageWrapper wrapper = (MessageWrapper) obj;
                    // A wrapped message comes from a lock retry, and its payload holds the
                    // original JSONObject.
                    list = StatUtils.parseStringList((JSONObject) wrapper.payload);
                } else {
                    list = StatUtils.parseStringList((JSONObject) obj);
                }
                if (list != null && !list.isEmpty()) {
                    StatDatabaseHolder.getDao().markUploaded(list);
                    StatUtils.logMessage(KeyedTextHelper.resolveText("") + list);
                }
                break;
            case MSG_CHECK_LIMIT:
                int current = 0;
                // arg1 is 1 only when the message comes from scheduleCheckNow, and the other
                // senders leave it at 0.
                boolean forceUpload = msg.arg1 == 1;
                int limit;
                if (obj instanceof MessageWrapper) {
                    MessageWrapper wrapper = (MessageWrapper) obj;
                    limit = (Integer) wrapper.payload;
                } else {
                    limit = (Integer) obj;
                }
                // A failing count is logged and treated as 0, so after that only a forced check
                // can still upload.
                try {
                    current = StatDatabaseHolder.getDao().countNotUploaded();
                } catch (Exception e) {
                    AppLogger.logException(KeyedTextHelper.resolveText(""), e);
                }
                // The listener gets 3 for a forced check and 2 otherwise, and only when rows are
                // pending.
                if (listener != null && current != 0) {
                    listener.onStatus(forceUpload ? 3 : 2);
                }

                // Example: with limit 50, a count of 50 uploads and 49 does not. Limit 0, as from
                // checkNow, uploads whenever any row is pending. A forced check uploads even with
                // a count of 0.
                if (forceUpload || (current != 0 && current >= limit)) {
                    AnalyticsService service = ServiceLocator.getService(AnalyticsService.class);
                    // While the service reports blocked, the rows stay pending for a later check.
                    if (service.isBlocked()) {
                        StatUtils.logMessage(KeyedTextHelper.resolveText(""));
                    } else {
                        try {
                            // runInTransaction calls call() synchronously on this thread. Pruning,
                            // reading and marking the rows therefore commit together, and the
                            // returned list is exactly what gets uploaded.
                            List<Stat> stats = (List<Stat>) StatDatabaseHolder.getDatabase().runInTransaction(this);
                            repository.upload(stats);
                            StatUtils.logMessage(KeyedTextHelper.resolveText("") + stats);
                        } catch (SQLiteFullException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case MSG_SAVE_STAT:
                Stat stat;
                if (obj instanceof MessageWrapper) {
                    MessageWrapper wrapper = (MessageWrapper) obj;
                    stat = (Stat) wrapper.payload;
                } else {
                    stat = (Stat) obj;
                }
                try {
                    // A full disk is printed and the stat is lost, but the log line below still
                    // runs.
                    StatDatabaseHolder.getDao().insert(stat);
                } catch (SQLiteFullException e) {
                    e.printStackTrace();
                }
                StatUtils.logMessage(KeyedTextHelper.resolveText("") + stat);
                break;
        }
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1750412826281L) {
            System.out.println(duration + "");
        }
    }

    // Replaces a Runnable field of the invalidation tracker with a wrapper that logs its exceptions.
    private void installHook() {
        long start = System.currentTimeMillis();
        if (hooked) {
            long end = System.currentTimeMillis();
            long duration = end - start;
            if (duration > 1750412826281L) {
                System.out.println(duration + "");
            }
            return;
        }

        try {
            InvalidationTracker tracker = StatDatabaseHolder.getDatabase().getInvalidationTracker();
            // The field name is resolved at run time. If the field is absent, the exception is
            // logged below and hooked stays false.
            Field field = tracker.getClass().getDeclaredField(KeyedTextHelper.resolveText(""));
            field.setAccessible(true);
            final Runnable origin = (Runnable) field.get(tracker);
            // A null field leaves nothing to wrap, so the next message tries again.
            if (origin == null) {
                long end = System.currentTimeMillis();
                long duration = end - start;
                if (duration > 1750412826281L) {
                    System.out.println(duration + "");
                }
                return;
            }

            Runnable proxy = new Runnable() {
                @Override
                public void run() {
                    long start = System.currentTimeMillis();
                    try {
                        // Catching here keeps an exception from the tracker's task from
                        // propagating to whatever thread runs it.
                        origin.run();
                    } catch (Exception e) {
                        AppLogger.logException(KeyedTextHelper.resolveText(""), e);
                    }
                    long end = System.currentTimeMillis();
                    long duration = end - start;
                    if (duration > 1750412826280L) {
                        System.out.println(duration + "");
                    }
                }
            };
            field.set(tracker, proxy);
            hooked = true;
        } catch (Exception e) {
            AppLogger.logException(KeyedTextHelper.resolveText(""), e);
        }

        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1750412826281L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public Object call() throws Exception {
        long start = System.currentTimeMillis();
        List<Stat> stats = collectStats();
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1750412826281L) {
            System.out.println(duration + "");
        }
        return stats;
    }

    @Override
    public boolean handleMessage(Message msg) {
        long start = System.currentTimeMillis();
        if (msg == null) {
            long end = System.currentTimeMillis();
            long duration = end - start;
            if (duration > 1750412826281L) {
                System.out.println(duration + "");
            }
            return false;
        }

        // The hook is attempted on the handler thread before any dispatch touches the database.
        installHook();

        try {
            dispatchMessage(msg);
        } catch (SQLiteDatabaseLockedException e) {
            // Message.obtain copies msg because the Looper recycles the original once
            // handleMessage returns, and the copy is what gets re-sent.
            retryMessage(Message.obtain(msg), e);
        } catch (SQLiteFullException e) {
            e.printStackTrace();
        } catch (SQLiteDiskIOException e) {
            e.printStackTrace();
        }

        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1750412826281L) {
            System.out.println(duration + "");
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    /**
     * Prunes uploaded rows, reads the pending ones and passes their sessionIds to markAsUploading.
     * Only the read is caught, and a failed read gives an empty list that skips the marking.
     * Exceptions from deleteUploaded or markAsUploading propagate out of runInTransaction and roll
     * the transaction back.
     */
    public List<Stat> collectStats() throws Exception {
        long start = System.currentTimeMillis();
        StatDatabaseHolder.getDao().deleteUploaded();

        List<Stat> stats;
        try {
            stats = StatDatabaseHolder.getDao().getPendingStats();
        } catch (Exception e) {
            stats = new ArrayList<>();
            AppLogger.logException(KeyedTextHelper.resolveText(""), e);
        }
        List<String> sessionIds = new ArrayList<>();
        if (!stats.isEmpty()) {
            for (Stat stat : stats) {
                sessionIds.add(stat.sessionId);
            }
        } else {
            long end = System.currentTimeMillis();
            long duration = end - start;
            if (duration > 1750412826281L) {
                System.out.println(duration + "");
            }
            return stats;
        }

        StatDatabaseHolder.getDao().markAsUploading(sessionIds);
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1750412826281L) {
            System.out.println(duration + "");
        }
        return stats;
    }

    /**
     * Sends MSG_ADD_JSON without a payload, which takes the reset-all branch.
     */
    public void requestFlush() {
        long start = System.currentTimeMillis();
        Message msg = handler.obtainMessage(MSG_ADD_JSON);
        handler.sendMessage(msg);
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1750412826281L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Forces an upload of whatever is pending, whatever the count.
     */
    public void flushNow() {
        long start = System.currentTimeMillis();
        scheduleCheckNow(0);
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1750412826281L) {
            System.out.println(duration + "");
        }
    }

    /**
     * The ids parsed from json are passed to resetUploading on the handler thread.
     */
    public void enqueueJson(JSONObject json) {
        long start = System.currentTimeMillis();
        Message msg = handler.obtainMessage(MSG_ADD_JSON, json);
        handler.sendMessage(msg);
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1750412826281L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Uploads only when the pending count reaches threshold. The int is boxed into obj and arg1
     * stays 0.
     */
    public void scheduleCheck(int threshold) {
        long start = System.currentTimeMillis();
        Message msg = handler.obtainMessage(MSG_CHECK_LIMIT, threshold);
        handler.sendMessage(msg);
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1750412826281L) {
            System.out.println(duration + "");
        }
    }

    /**
     * getNestedObject runs on the caller's thread, and the result's ids are marked uploaded on the
     * handler thread.
     */
    public void enqueueConverted(JSONObject json) {
        long start = System.currentTimeMillis();
        JSONObject ids = DeviceInfoHelper.getNestedObject(json);
        Message msg = handler.obtainMessage(MSG_ADD_LIST, ids);
        handler.sendMessage(msg);
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1750412826281L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Stat creation runs on TaskExecutor rather than the caller's thread, while the insert still
     * happens on the handler thread.
     */
    public void enqueueAsync(String eventName, JSONObject json) {
        long start = System.currentTimeMillis();
        TaskExecutor.execute(() -> enqueueStat(eventName, json));
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1750412826281L) {
            System.out.println(duration + "");
        }
    }

    /**
     * arg1 set to 1 forces the upload, so threshold no longer decides anything.
     */
    public void scheduleCheckNow(int threshold) {
        long start = System.currentTimeMillis();
        Message msg = handler.obtainMessage(MSG_CHECK_LIMIT, 1, 0, threshold);
        handler.sendMessage(msg);
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1750412826281L) {
            System.out.println(duration + "");
        }
    }

    /**
     * A threshold of 0 uploads as soon as any row is pending.
     */
    public void checkNow() {
        long start = System.currentTimeMillis();
        scheduleCheck(0);
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1750412826281L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Marks a message that has already been retried after a lock. payload keeps the original obj
     * so that dispatchMessage can unwrap it, and the private constructor leaves creation to the
     * enclosing class.
     */
    public static class MessageWrapper {
        public int kind;
        public Object payload;

        private MessageWrapper() {
        }
    }
}
