// Stand-in for noober background (com.noober.background, not served): a plain TextView; the stand-in reads
// none of the library's bl_* attributes, the code sets backgrounds itself.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;

public class BLTextView extends android.widget.TextView {
    public BLTextView(Context context) { super(context); }

    public BLTextView(Context context, AttributeSet attrs) { super(context, attrs); }
}
