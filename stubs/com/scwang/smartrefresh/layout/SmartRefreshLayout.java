// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): the 1.x class name over the
// served 2.x layout (com.scwang.smart.refresh.layout.SmartRefreshLayout), which does all the work.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout {
    public SmartRefreshLayout(Context context) { super(context); }

    public SmartRefreshLayout(Context context, AttributeSet attrs) { super(context, attrs); }
}
