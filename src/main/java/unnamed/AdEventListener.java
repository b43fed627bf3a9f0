/*
 * Implements each AdEventListener2 callback it overrides as a no-op. Every method reads the clock
 * twice, takes the difference in milliseconds and prints it only when it exceeds a fixed constant.
 * No callback changes state, forwards its argument or returns a value. The String, ApiResult and
 * AdData2 arguments are never read, so null is accepted for each.
 */
package unnamed;

public class AdEventListener implements AdEventListener2 {

    /**
     * 广告点击
     */
    @Override
    public void onAdClicked() {
        // Nothing runs between this read and the next, so the measured interval is only the gap
        // between two clock reads. Every method in the class repeats this pattern.
        long jCurrentTimeMillis = System.currentTimeMillis();
        // System.currentTimeMillis follows the wall clock, so a clock set back between the two
        // reads gives a negative difference, which fails the check below.
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        // The print runs only when the difference is above the constant; otherwise the method
        // returns with no effect.
        if (jCurrentTimeMillis2 > 1750412821934L) System.out.println(jCurrentTimeMillis2 + "ms)");
    }

    @Override
    public void onAdClosed() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412821934L) System.out.println(jCurrentTimeMillis2 + "ms)");
    }

    /**
     * 广告加载失败
     */
    @Override
    public void onAdFailed(String str) {
        // The failure message in str is not read, logged or stored, so a failed load leaves no
        // trace here.
        long jCurrentTimeMillis = System.currentTimeMillis();
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412821934L) System.out.println(jCurrentTimeMillis2 + "ms)");
    }

    /**
     * 广告加载成功
     */
    @Override
    public void onAdLoaded() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412821934L) System.out.println(jCurrentTimeMillis2 + "ms)");
    }

    @Override
    public void onSkippedVideo() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412821934L) System.out.println(jCurrentTimeMillis2 + "ms)");
    }

    @Override
    public void onAdPlayStart() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412821934L) System.out.println(jCurrentTimeMillis2 + "ms)");
    }

    @Override
    public void onAdPlayEnd() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412821934L) System.out.println(jCurrentTimeMillis2 + "ms)");
    }

    @Override
    public void onAdLoaded2(ApiResult apiResult) {
        // apiResult is ignored, so this behaves exactly like onAdLoaded.
        long jCurrentTimeMillis = System.currentTimeMillis();
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412821934L) System.out.println(jCurrentTimeMillis2 + "ms)");
    }

    @Override
    public void onAdReward() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412821934L) System.out.println(jCurrentTimeMillis2 + "ms)");
    }

    @Override
    public void onAdCompleted() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412821934L) System.out.println(jCurrentTimeMillis2 + "ms)");
    }

    @Override
    public void onAdError(ApiResult apiResult) {
        // The error result is dropped without inspection; nothing is rethrown or recorded.
        long jCurrentTimeMillis = System.currentTimeMillis();
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412821934L) System.out.println(jCurrentTimeMillis2 + "ms)");
    }

    @Override
    public void onAdPause() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412821934L) System.out.println(jCurrentTimeMillis2 + "ms)");
    }

    @Override
    public void onAdReady(AdData2 adData2) {
        // adData2 is not kept, so a caller that needs the ready ad must hold its own reference to
        // it.
        long jCurrentTimeMillis = System.currentTimeMillis();
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412821934L) System.out.println(jCurrentTimeMillis2 + "ms)");
    }
}
