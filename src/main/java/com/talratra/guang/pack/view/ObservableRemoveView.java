package com.talratra.guang.pack.view;

import android.content.Context;
import android.view.View;

/**
 * An empty marker view that tells its listener when it leaves its window, that is when its container
 * is removed or cleared (ViewRemoveUtils puts one in an ad's container to free the ad with it).
 */
public class ObservableRemoveView extends View {

    public interface OnRemoveListener {
        void onRemove();
    }

    private OnRemoveListener removeListener;

    public ObservableRemoveView(Context context) {
        super(context);
    }

    public void setRemoveListener(OnRemoveListener listener) {
        removeListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (removeListener != null) {
            removeListener.onRemove();
        }
    }
}
