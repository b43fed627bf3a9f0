// Stand-in for XPopup (com.lxj.xpopup, not served by any registry): a small working popup.
// show() lays the popup over the activity's content view (a dimmed FrameLayout holding the layout of
// getImplLayoutId()), calls onCreate() the first time and onShow(); dismiss() takes it off again and
// calls onDismiss(). Back key and a touch outside dismiss it unless the options say otherwise.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {
    public PopupInfo popupInfo = new PopupInfo();
    protected View popupImplView;
    protected FrameLayout popupContentView;
    private boolean created;
    private boolean showing;
    private Runnable afterShow;
    /** resumed while shown, created when taken off (its lifecycleScope lives on) */
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    @NonNull
    @Override
    public Lifecycle getLifecycle() { return lifecycleRegistry; }

    public BasePopupView(Context context) {
        super(context);
        popupContentView = new FrameLayout(context);
        popupContentView.setClickable(true);
        addView(popupContentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, contentGravity()));
        setOnClickListener(v -> { if (popupInfo.dismissOnTouchOutside) dismiss(); });
        setFocusableInTouchMode(true);
    }

    /** The layout of the popup's content, 0 for none. */
    protected int getImplLayoutId() { return 0; }

    /** Where the content sits in the screen. */
    protected int contentGravity() { return Gravity.CENTER; }

    protected int getMaxWidth() { return 0; }
    protected int getPopupWidth() { return 0; }
    protected int getMaxHeight() { return 0; }
    protected int getPopupHeight() { return 0; }

    protected void onCreate() {}
    protected void onShow() {}
    protected void onDismiss() {}
    protected void onDestroy() {}

    public View getPopupImplView() { return popupImplView; }
    public View getPopupContentView() { return popupContentView; }

    protected void initPopupContent() {
        int layoutId = getImplLayoutId();
        if (layoutId != 0) {
            popupImplView = LayoutInflater.from(getContext()).inflate(layoutId, popupContentView, false);
            popupContentView.addView(popupImplView);
        }
        int width = getPopupWidth() > 0 ? getPopupWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
        if (width == ViewGroup.LayoutParams.WRAP_CONTENT && getMaxWidth() > 0) width = getMaxWidth();
        int height = getPopupHeight() > 0 ? getPopupHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
        LayoutParams lp = (LayoutParams) popupContentView.getLayoutParams();
        if (lp.width == LayoutParams.WRAP_CONTENT) lp.width = width;
        if (lp.height == LayoutParams.WRAP_CONTENT) lp.height = height;
        lp.gravity = contentGravity();
        popupContentView.setLayoutParams(lp);
    }

    /**
     * The popup is added straight into the activity's content view with no show animation, whereas
     * XPopup normally hosts it in a full-screen dialog and animates it in.
     */
    public BasePopupView show() {
        if (showing) return this;
        Activity activity = activityOf(getContext());
        if (activity == null || activity.isFinishing()) return this;
        ViewGroup host = activity.findViewById(android.R.id.content);
        if (host == null) return this;
        if (!created) {
            initPopupContent();
            created = true;
            onCreate();
        }
        int shade = popupInfo.shadowBgColor != null ? popupInfo.shadowBgColor : Color.argb(128, 0, 0, 0);
        setBackgroundColor(popupInfo.hasShadowBg ? shade : Color.TRANSPARENT);
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
        requestFocus();
        onShow();
        if (afterShow != null) afterShow.run();
        return this;
    }

    /**
     * Removal and onDismiss happen at once here, so dismissWith runs its action straight after,
     * whereas XPopup first plays the dismiss animation and runs that action when it ends.
     */
    public void dismiss() {
        if (!showing) return;
        showing = false;
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) parent.removeView(this);
        onDismiss();
    }

    public void delayDismiss(long delay) { postDelayed(this::dismiss, delay); }

    /** dismisses the popup, then runs the action */
    public void dismissWith(Runnable action) { dismiss(); if (action != null) action.run(); }

    public void doAfterShow(Runnable action) { afterShow = action; }

    public boolean isShow() { return showing; }

    public boolean isDismiss() { return !showing; }

    public void toggle() { if (showing) dismiss(); else show(); }

    /** The back key was pressed while showing: true when the popup handled it itself (no dismiss). */
    protected boolean onBackPressed() { return false; }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && showing) {
            if (event.getAction() == KeyEvent.ACTION_UP && !onBackPressed() && popupInfo.dismissOnBackPressed) dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Here onDestroy runs whenever the view leaves the window while dismissed, because the
        // Builder ignores isDestroyOnDismiss, whereas XPopup destroys the popup on dismiss only
        // when that option is set.
        if (!showing) onDestroy();
    }

    static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
