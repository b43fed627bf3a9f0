// Stand-in for noober background (com.noober.background, not served): a plain LinearLayout; the stand-in reads
// none of the library's bl_* attributes, the code sets backgrounds itself.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;

public class BLLinearLayout extends android.widget.LinearLayout {
    public BLLinearLayout(Context context) { super(context); }

    public BLLinearLayout(Context context, AttributeSet attrs) { super(context, attrs); }
}
