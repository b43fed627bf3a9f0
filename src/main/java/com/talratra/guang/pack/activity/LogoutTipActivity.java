/*
 * A bare screen built in code. start opens it from any Context, and onCreate lays out the tip text
 * above a close button that finishes the activity. showLogoutTip is a thin wrapper around start
 * for callers that hold an Activity.
 */
package com.talratra.guang.pack.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvalio.tcbz.R;

/** The tip that the account on this device has been signed out (SessionManager.checkLogoutTip); closed by its button. */
public class LogoutTipActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, LogoutTipActivity.class);
        // A non-Activity context has no task to join, so Android requires FLAG_ACTIVITY_NEW_TASK
        // there. An Activity launches into its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void showLogoutTip(Activity activity) {
        start(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is a centred vertical stack, showing the message and then the button, in the
        // order they are added.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText(R.string.sdk_logout_tip);
        Button close = new Button(this);
        close.setText(R.string.sdk_logout_tip_close);
        close.setOnClickListener(v -> finish());
        root.addView(message);
        root.addView(close);
        setContentView(root);
    }
}
