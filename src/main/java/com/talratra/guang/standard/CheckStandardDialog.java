package com.talratra.guang.standard;

import android.app.Activity;
import android.app.AlertDialog;

/** Shows a debug build the SDK's integration checks that are not met yet, one a line. */
public class CheckStandardDialog {
    private final Activity activity;

    public CheckStandardDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(String items) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(items)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
