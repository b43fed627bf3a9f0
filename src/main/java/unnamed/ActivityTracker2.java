/*
 * Keeps track of which Android activity is current and whether the app is in the foreground, and
 * forwards lifecycle steps to an optional ActivityTracker. The current activity is held in a
 * static weak reference that creation, start and resume each re-point, and that destruction
 * clears. A counter of started activities marks foreground entry on 0→1, which schedules the daily
 * sync, posts ForegroundEvent(1) and refreshes user info. It marks background entry when the
 * counter falls back to 0, which posts ForegroundEvent(2). Create, start and stop are also passed
 * to the tracker built from the launch activity's class name.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity生命周期监听器
 * 用于统一管理所有Activity的生命周期回调
 */
public final class ActivityTracker2 implements Application.ActivityLifecycleCallbacks {

    // 当前Activity弱引用
    private static WeakReference<Activity> currentActivity;
    // 首次创建标志
    private boolean isFirstCreate = true;
    // Activity启动计数器
    private int startedCount;

    /**
     * Null when the config, its launch activity or that class's canonical name is missing or
     * empty; every use below checks for null first.
     */
    private final ActivityTracker sessionReporter;

    public ActivityTracker2(AdLoaderConfig config) {
        // getCanonicalName returns null for local or anonymous classes, so such a launch activity
        // also leaves sessionReporter null.
        String retryCount = config == null || config.getLaunchActivity() == null ? null : config.getLaunchActivity().getCanonicalName();
        sessionReporter = TextUtils.isEmpty(retryCount) ? null : new ActivityTracker(retryCount);

    }

    /**
     * Returns null when nothing has been tracked yet or the tracked activity was cleared or
     * garbage-collected.
     */
    public static Activity getCurrentActivity() {
        long startTime = System.currentTimeMillis();
        long endTime;
        WeakReference<Activity> ref = currentActivity;
        // 弱引用存在时取其中的Activity，否则返回null
        Activity activity = ref == null ? null : ref.get();
        endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1750412822122L) {
            java.lang.System.out.println(duration + "ms)");
        }
        return activity;
    }

    /**
     * Makes the given activity the current one. If A is tracked and B arrives, the old reference
     * is cleared and then replaced by a new one to B. If B is already tracked, nothing changes. A
     * reference already cleared by onActivityDestroyed is also replaced.
     */
    private void updateCurrentActivity(Activity activity) {
        long startTime = System.currentTimeMillis();
        long endTime;
        WeakReference<Activity> ref = currentActivity;
        if (ref != null && ref.get() != activity) {
            // clear() empties the shared reference object itself, so a caller still holding that
            // old WeakReference also sees null.
            currentActivity.clear();
        }
        ref = currentActivity;
        if (ref == null || ref.get() == null) {
            currentActivity = new WeakReference<Activity>(activity);
        }
        endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1750412822122L) {
            java.lang.System.out.println(duration + "ms)");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        long startTime = System.currentTimeMillis();
        long endTime;
        updateCurrentActivity(activity);
        ActivityTracker activityTracker = sessionReporter;
        if (activityTracker != null) activityTracker.onActivityLaunched(activity);
        if (isFirstCreate) {
            isFirstCreate = false;
        }
        endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1750412822122L) {
            java.lang.System.out.println(duration + "ms)");
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        long startTime = System.currentTimeMillis();
        long endTime;
        // Clears only when the destroyed activity is still the tracked one, so destroying a
        // background activity does not drop a newer current activity.
        if (currentActivity != null && currentActivity.get() == activity) {
            currentActivity.clear();
        }
        endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1750412822122L) {
            java.lang.System.out.println(duration + "ms)");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        long startTime = System.currentTimeMillis();
        long endTime;

        endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1750412822122L) {
            java.lang.System.out.println(duration + "ms)");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        long startTime = System.currentTimeMillis();
        long endTime;

        // Resume re-points the current activity before the checker and strategy manager run, so
        // they see this activity as current.
        updateCurrentActivity(activity);
        StandardChecker.showIfNeeded(activity);
        AlgStrategyManager.getInstance().onResume();


        endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1750412822122L) {
            java.lang.System.out.println(duration + "ms)");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        long startTime = System.currentTimeMillis();
        long endTime;

        endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1750412822122L) {
            java.lang.System.out.println(duration + "ms)");
        }

    }

    @Override
    public void onActivityStarted(Activity activity) {
        long startTime = System.currentTimeMillis();
        long endTime;
        updateCurrentActivity(activity);
        // 第一个Activity启动时触发
        if (++startedCount == 1) {
            SyncManager.getInstance().scheduleDailySync();
            EventBus.getDefault().post(new ForegroundEvent(1));
            ServiceLocator.getService(UserService.class).refreshUserInfo();
        }

        ActivityTracker activityTracker = sessionReporter;
        // The tracker receives the count after this activity has been added.
        if (activityTracker != null) activityTracker.onResume(activity, startedCount);

        endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1750412822122L) {
            java.lang.System.out.println(duration + "ms)");
        }

    }

    @Override
    public void onActivityStopped(Activity activity) {
        long startTime = System.currentTimeMillis();
        long endTime;
        // When the next activity starts before the previous one stops, the count goes 1→2→1 and
        // never reaches 0, so switching screens posts no background event.
        --startedCount;
        // 所有Activity都停止时触发, 即应用退入后台
        if (startedCount == 0) {
            EventBus.getDefault().post(new ForegroundEvent(2));
        }

        ActivityTracker activityTracker = sessionReporter;
        // The tracker receives the count after this activity has been removed.
        if (activityTracker != null) activityTracker.onPause(activity, startedCount);


        endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1750412822122L) {
            java.lang.System.out.println(duration + "ms)");
        }
    }
}
