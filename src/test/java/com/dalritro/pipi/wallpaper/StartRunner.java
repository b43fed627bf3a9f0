package com.dalritro.pipi.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import unnamed.AdConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import localserver.LocalContentServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README), not a test: starts the app under Robolectric from its launcher intent,
 * with the local content server running, accepts the privacy agreement as a user would, follows each started activity until none follows,
 * prints each screen and saves a PNG of it under target/start/. Run: mvn -B test -Dtest=StartRunner
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class StartRunner {
    private static final long WAIT_MS = 30_000;
    private final File out = new File("target/start");
    private int shots;

    /**
     * The local content server (stubs/localserver) runs before the app starts; the app finds it by AdConfig's setting.
     * Services the app binds are created and bound as the system would (Robolectric's real service binding).
     */
    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        System.setProperty(AdConfig.BASE_URL_PROPERTY, LocalContentServer.start());
    }

    @AfterClass
    public static void stopServer() {
        LocalContentServer.stop();
    }

    @Test
    public void start() throws Exception {
        out.mkdirs();
        Application app = ApplicationProvider.getApplicationContext();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        for (int step = 0; step < 10 && intent != null; step++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            settle(300);
            System.out.println("Screen: " + type.getName());
            shot(activity.getWindow().getDecorView(), type.getSimpleName());
            acceptAgreement();
            intent = nextStarted(app);
        }
        // the last screen once its loads have come in (nothing more was started within WAIT_MS)
        if (activity != null && !activity.isFinishing()) {
            System.out.println("Last screen: " + activity.getClass().getName());
            shot(activity.getWindow().getDecorView(), activity.getClass().getSimpleName() + "-loaded");
        }
    }

    /** Shows the agreement dialog, if one is up, and taps its "agree" button. */
    private void acceptAgreement() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return;
        System.out.println("Dialog: " + dialog.getClass().getName());
        View root = dialog.getWindow().getDecorView();
        shot(root, dialog.getClass().getSimpleName());
        String agree = root.getContext().getString(root.getResources().getIdentifier("start_agree", "string", root.getContext().getPackageName()));
        View button = findByText(root, agree);
        if (button == null) return;
        System.out.println("  tap \"" + agree + "\"");
        button.performClick();
        settle(100);
    }

    /** Runs the main looper (and the clock) until an activity is started, or none is within WAIT_MS. */
    private Intent nextStarted(Application app) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
            settle(100);
            Thread.sleep(50);
        }
        return null;
    }

    private static void settle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void shot(View view, String name) throws Exception {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            DisplayMetrics dm = view.getResources().getDisplayMetrics();
            view.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(out, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  saved " + file.getPath());
    }
}
