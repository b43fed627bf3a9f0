// Stand-in for XPopup (com.lxj.xpopup, not served): a popup whose content fills the bottom of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) { super(context); }

    @Override protected int contentGravity() { return Gravity.BOTTOM; }

    @Override protected int getPopupWidth() { return ViewGroup.LayoutParams.MATCH_PARENT; }

    @Override
    protected void initPopupContent() {
        popupContentView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        super.initPopupContent();
    }
}
