// Stand-in for XPopup (com.lxj.xpopup, not served): a popup shown under the view it is attached to
// (popupInfo.atView), or at the top of the screen when there is none.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) { super(context); }

    @Override protected int contentGravity() { return Gravity.TOP; }

    @Override
    protected void onShow() {
        super.onShow();
        View at = popupInfo.atView;
        if (at != null) {
            int[] a = new int[2];
            int[] b = new int[2];
            at.getLocationInWindow(a);
            getLocationInWindow(b);
            ((MarginLayoutParams) popupContentView.getLayoutParams()).topMargin = a[1] - b[1] + at.getHeight();
            popupContentView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            popupContentView.requestLayout();
        }
    }
}
