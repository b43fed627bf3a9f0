package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the SDK's short background jobs (file writes, cache reads) on one shared worker pool. */
public class TaskRunner {
    private static final TaskRunner INSTANCE = new TaskRunner();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskRunner getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public static void runInBackground(Runnable task) {
        INSTANCE.execute(task);
    }

    public static void runAsync(Runnable task) {
        INSTANCE.execute(task);
    }
}
