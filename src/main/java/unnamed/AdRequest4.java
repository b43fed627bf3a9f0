package unnamed;

import android.widget.TextView;

/**
 * A native ad's template that also shows a countdown (ViewWrapper wraps one in GDT's container for
 * RewardVideoAdapter2): its countdown text and the count shown in it.
 */
public interface AdRequest4 extends AdResponse {
    TextView getTextView();

    void setCount(int count);
}
