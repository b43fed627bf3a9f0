/*
 * Wraps a ResultCallback so that a preset result is delivered after delayMs unless onResult is
 * called first. The constructor schedules that delivery at once. onResult cancels the pending task
 * and then forwards to the delegate, which may be null. The finish action runs only when the timed
 * delivery fires, so setFinishAction must be called before the delay ends.
 */
package unnamed;

public class DelayedResultCallback<T> implements ResultCallback<T> {
    private final ResultCallback<T> delegate;
    private final Runnable delayedTask;
    private Runnable finishAction;

    public DelayedResultCallback(ResultCallback<T> delegate, int delayMs, T result) {
        this.delegate = delegate;
        // The Runnable is kept in a field so that onResult can cancel this same instance.
        this.delayedTask = () -> deliverResult(result);
        BackgroundExecutor.executeDelayed(delayedTask, delayMs);
    }

    private void deliverResult(T result) {
        long startTime = System.currentTimeMillis();
        long endTime;
        onResult(result);
        // The finish action runs after the delegate has received the timed result; a direct call
        // to onResult does not run it.
        if (finishAction != null) {
            finishAction.run();
        }
        endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1750412822179L) {
            java.lang.System.out.println(duration + "ms)");
        }
    }

    @Override
    public void onResult(T result) {
        long startTime = System.currentTimeMillis();
        long endTime;

        // Cancelling before forwarding stops a timer that has not yet fired from delivering the
        // preset result later.
        BackgroundExecutor.cancel(delayedTask);
        if (delegate != null) {
            delegate.onResult(result);
        }

        endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1750412822178L) {
            java.lang.System.out.println(duration + "ms)");
        }
    }

    public void setFinishAction(Runnable onFinish) {
        long startTime = System.currentTimeMillis();
        long endTime;
        this.finishAction = onFinish;
        endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1750412822178L) {
            java.lang.System.out.println(duration + "ms)");
        }
    }


}
