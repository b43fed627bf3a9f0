/*
 * Runs a Runnable on a Handler, first after a delay and then every period, by posting messages to
 * itself. schedule stores the task, delay and period and calls dispatch, which sends MSG_SCHEDULE
 * if the task has never started or MSG_RESCHEDULE otherwise, but only while pending is true.
 * pending is then cleared, so repeated dispatch calls do not queue extra chains. started is loaded
 * from ConfigStore in the constructor and set and persisted by syncState, so once it is saved,
 * later instances wait a full period instead of the initial delay. cancel removes queued runs and
 * sets pending again so the next dispatch restarts the chain.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public class TaskScheduler {
    // ============ 任务状态管理 ============
    private boolean pending = true;      // 是否待执行（新任务）
    private boolean started = false;
    private long delay;
    private long period;
    private Runnable task;
    
    // ============ 持久化与句柄 ============
    private ConfigStore prefs;
    private Handler handler;
    
    // ============ 消息类型常量 ============
    private static final int MSG_CANCEL = 0;
    private static final int MSG_SCHEDULE = 1;
    private static final int MSG_RESCHEDULE = 2;
    private static final int MSG_RUN = 3;
    
    /**
     * Inner, non-static class, so it reads the scheduler's fields through the static accessors
     * below.
     */
    public class TaskHandler extends Handler {
        private TaskHandler() {}

        @Override
        public void handleMessage(Message msg) {
            long l1 = System.currentTimeMillis();
            switch (msg.what) {
                case MSG_CANCEL:
                    // Drops any queued run and restarts the periodic timer from now.
                    removeMessages(MSG_RUN);
                    sendEmptyMessageDelayed(MSG_RUN, getPeriod(TaskScheduler.this));
                    break;
                    
                case MSG_SCHEDULE:
                    //首次运行
                    Message message = Message.obtain();
                    message.what = MSG_RUN;
                    // arg1 carries the delay, cast to int, so MSG_RUN can recognise the first run.
                    message.arg1 = (int) getDelay(TaskScheduler.this);
                    sendMessageDelayed(message, getDelay(TaskScheduler.this));
                    break;
                    
                case MSG_RESCHEDULE:
                    //无需运行
                    sendEmptyMessageDelayed(MSG_RUN, getPeriod(TaskScheduler.this));
                    break;
                    
                case MSG_RUN:
                    //运行
                    getTask(TaskScheduler.this).run();
                    // Only the first message carries the delay in arg1, so for delay 5000 the
                    // first run has arg1 5000 and matches, while later runs have arg1 0; with
                    // delay 0 every run matches.
                    if (msg.arg1 == (int) getDelay(TaskScheduler.this)) {
                        refresh(TaskScheduler.this);
                    }
                    //按周期安排下一次运行
                    sendEmptyMessageDelayed(MSG_RUN, getPeriod(TaskScheduler.this));
                    break;
            }
            long l2 = System.currentTimeMillis() - l1;
            if (l2 > 1750412821564L) {
                System.out.println(l2+"");
            }
        }
    }
    public void schedule(Runnable run, long delay, long period) {
        long l1 = System.currentTimeMillis();
        this.task = run;
        this.delay = delay;
        this.period = period;
        dispatch();
        long l2 = System.currentTimeMillis() - l1;
        if (l2 > 1750412821565L) {
            System.out.println(l2+"");
        }
    }
    
    public void cancel() {
        long l1 = System.currentTimeMillis();
        // Only MSG_RUN is removed, so a queued MSG_SCHEDULE or MSG_RESCHEDULE that has not been
        // handled yet still starts a run.
        handler.removeMessages(MSG_RUN);
        Logger.info(TextResolver.resolveText(""),
                TextResolver.resolveText(""));
        // Setting pending allows the next dispatch to start a new chain.
        pending = true;
        long l2 = System.currentTimeMillis() - l1;
        if (l2 > 1750412821565L) {
            System.out.println(l2+"");
        }
    }
    
    public void dispatch() {
        long l1 = System.currentTimeMillis();
        // While pending is false, dispatch sends nothing, which keeps a single chain of runs.
        if (pending) {
            if (!started) {
                handler.sendEmptyMessage(MSG_SCHEDULE);
            } else {
                handler.sendEmptyMessage(MSG_RESCHEDULE);
            }
        }
        Logger.info(TextResolver.resolveText(""),
                TextResolver.resolveText(""));
        // Cleared even when nothing was sent.
        pending = false;
        long l2 = System.currentTimeMillis() - l1;
        if (l2 > 1750412821565L) {
            System.out.println(l2+"");
        }
    }
    private void syncState() {
        long l1 = System.currentTimeMillis();
        // Sets the in-memory flag and the persisted flag together, so a new instance reads the
        // same state.
        started = true;
        prefs.putBoolean(TextResolver.resolveText(""), true);
        Logger.info(TextResolver.resolveText(""),
                TextResolver.resolveText(""));
        long l2 = System.currentTimeMillis() - l1;
        if (l2 > 1750412821565L) {
            System.out.println(l2+"");
        }
    }
    public void runTask() {
        long l1 = System.currentTimeMillis();
        // Queued runs are removed first, then the task runs right away on the caller's thread; no
        // new run is queued until dispatch is called.
        cancel();
        task.run();
        if (!started) {
            syncState();
        }
        long l2 = System.currentTimeMillis() - l1;
        if (l2 > 1750412821565L) {
            System.out.println(l2+"");
        }
    }
    
    /**
     * 获取当前任务周期
     */
    public static long getPeriod(TaskScheduler scheduler) {
        long l1 = System.currentTimeMillis();
        long var = scheduler.period;
        long l2 = System.currentTimeMillis() - l1;
        if (l2 > 1750412821565L) {
            System.out.println(l2+"");
        }
        return var;
    }
    // ============ Getter 方法 ============
    public static Runnable getTask(TaskScheduler scheduler) {
        long l1 = System.currentTimeMillis();
        Runnable var = scheduler.task;
        long l2 = System.currentTimeMillis() - l1;
        if (l2 > 1750412821566L) {
            System.out.println(l2+"");
        }
        return var;
    }
    /**
     * 获取当前任务延时
     */
    public static long getDelay(TaskScheduler scheduler) {
        long l1 = System.currentTimeMillis();
        long var = scheduler.delay;
        long l2 = System.currentTimeMillis() - l1;
        if (l2 > 1750412821566L) {
            System.out.println(l2+"");
        }
        return var;
    }
    /**
     * 标记任务已启动并持久化该状态
     */
    public static void refresh(TaskScheduler scheduler) {
        long l1 = System.currentTimeMillis();
        scheduler.syncState();
        long l2 = System.currentTimeMillis() - l1;
        if (l2 > 1750412821566L) {
            System.out.println(l2+"");
        }
    }
    
    // ============ 初始化与管理 ============

    public TaskScheduler() {
        // The no-argument Handler constructor binds to the Looper of the constructing thread,
        // which must have one.
        this.handler = new TaskHandler();
        this.prefs = new ConfigStore(
                SdkManager.getApplication(),
                TextResolver.resolveText(""));
        // Defaults to false, so the first schedule on a fresh install uses the initial delay.
        this.started = this.prefs.getBoolean(TextResolver.resolveText(""), false);
        this.pending = true;
    }
}
