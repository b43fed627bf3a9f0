package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's threads: {@code execute}/{@code executeAsync} run a job on the shared background pool,
 * {@code post}/{@code runCallback} hand it to the main thread; the delayed forms wait on the main
 * thread's queue (so {@link #cancel} can take them back) and then run as their undelayed form.
 */
public final class BackgroundExecutor {
    public static final ExecutorService instance = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BackgroundExecutor() {
    }

    public static void execute(Runnable task) {
        instance.execute(task);
    }

    /** Runs on the main thread when {@code mainThread} is true, else in the background. */
    public static void execute(Runnable task, boolean mainThread) {
        if (mainThread) {
            post(task);
        } else {
            execute(task);
        }
    }

    public static void execute(Runnable task, long delayMs) {
        mainHandler.postAtTime(() -> execute(task), task, SystemClock.uptimeMillis() + delayMs);
    }

    public static void executeNow(Runnable task) {
        execute(task);
    }

    public static void executeAsync(Runnable task) {
        execute(task);
    }

    public static void postAsync(Runnable task, boolean mainThread) {
        execute(task, mainThread);
    }

    public static void executeDelayed(Runnable task, long delayMs) {
        mainHandler.postDelayed(task, delayMs);
    }

    public static void runDelayed(Runnable task, long delayMs) {
        mainHandler.postDelayed(task, delayMs);
    }

    public static void post(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public static void postDelayed(Runnable task, long delayMs) {
        mainHandler.postDelayed(task, delayMs);
    }

    public static void runCallback(Runnable task) {
        post(task);
    }

    public static void runLater(Runnable task) {
        mainHandler.post(task);
    }

    public static void cancel(Runnable task) {
        mainHandler.removeCallbacks(task);
        mainHandler.removeCallbacksAndMessages(task);
    }
}
