// Stand-in for noober background (com.noober.background, not served): a plain View; the stand-in reads
// none of the library's bl_* attributes, the code sets backgrounds itself.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;

public class BLView extends android.view.View {
    public BLView(Context context) { super(context); }

    public BLView(Context context, AttributeSet attrs) { super(context, attrs); }
}
