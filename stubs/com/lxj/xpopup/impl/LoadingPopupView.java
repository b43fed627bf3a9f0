// Stand-in for XPopup (com.lxj.xpopup, not served): a centred loading popup with a title and its own layout.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.TextView;
import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {
    private final int layoutId;
    private CharSequence title;

    public LoadingPopupView(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    @Override protected int getImplLayoutId() { return layoutId; }

    public LoadingPopupView setTitle(CharSequence title) {
        this.title = title;
        if (popupImplView instanceof TextView && title != null) ((TextView) popupImplView).setText(title);
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setTitle(title);
    }
}
