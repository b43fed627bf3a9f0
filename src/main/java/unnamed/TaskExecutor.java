package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's worker pool for slow jobs (parsing responses, database and payment calls), off the main thread. */
public final class TaskExecutor {
    private static final ExecutorService pool = Executors.newCachedThreadPool();

    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        pool.execute(task);
    }

    public static void post(Runnable task) {
        pool.execute(task);
    }

    public static void submit(Runnable task) {
        pool.execute(task);
    }

    public static void runInBackground(Runnable task) {
        pool.execute(task);
    }

    public static void runAsync(Runnable task) {
        pool.execute(task);
    }
}
