/*
 * Wraps an AdRequest4, handing it both to BannerContainerWrapper and to its own field. getTextView
 * and setCount forward straight to that wrapped object, each with a timing check around it that
 * only prints and does not change the result.
 */
package unnamed;

import android.widget.TextView;

public class ViewWrapper extends BannerContainerWrapper implements AdRequest4{

    /**
     * Kept in its own field so the overrides below can forward to the wrapped request directly.
     */
    public final AdRequest4 adRequest4;

    public ViewWrapper(AdRequest4 adRequest4) {
        super(adRequest4);
        this.adRequest4 = adRequest4;
    }

    @Override
    public TextView getTextView() {
        long startTime=System.currentTimeMillis();
        TextView result=adRequest4.getTextView();
        long end=System.currentTimeMillis();
        if(end-startTime>1750412822542L) System.out.println((end-startTime)+"ms)");
        return result;
    }

    @Override
    public void setCount(int count) {
        long startTime=System.currentTimeMillis();
        adRequest4.setCount(count);
        long end=System.currentTimeMillis();
        if(end-startTime>1750412822543L) System.out.println((end-startTime)+"ms)");
    }
}
