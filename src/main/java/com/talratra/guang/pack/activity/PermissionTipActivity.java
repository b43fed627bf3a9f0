package com.talratra.guang.pack.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.StringCodec;

/**
 * The tip shown over a system permission page: the text PermissionTipScheduler hands in, until it
 * posts a {@link TipEvent} (the permission page is done) or the user goes back.
 */
public class PermissionTipActivity extends Activity {

    /** Posted (sticky) when the tip is no longer needed. */
    public static class TipEvent {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tip = new TextView(this);
        tip.setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        tip.setPadding(padding, padding, padding, padding);
        tip.setBackgroundColor(Color.WHITE);
        tip.setTextColor(Color.BLACK);
        tip.setText(getIntent().getStringExtra(StringCodec.decode("")));
        tip.setOnClickListener(v -> finish());
        setContentView(tip);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onTipEvent(TipEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
