/*
 * Supplies an AdRequest2 whose methods do no work. init ignores its arguments, no ad type is
 * reported as supported or interstitial, and the session id comes from KeyedTextHelper. It still
 * reports itself as enabled, so a caller that checks isEnabled keeps it but finds no type it can
 * serve.
 */
package unnamed;

import android.content.Context;

public class NoOpAdStrategy extends AdRequest2 {

    @Override
    public void init(Context context, AdLoaderConfig moduleConfig) {
        long l = System.currentTimeMillis();
        long timeElapsed8 = System.currentTimeMillis() - l;
        if (timeElapsed8 > 1750412822082L) {
            System.out.println(timeElapsed8 + "");
        }
    }

    @Override
    public boolean isSupportedType(int adType) {
        long l = System.currentTimeMillis();
        long timeElapsed8 = System.currentTimeMillis() - l;
        if (timeElapsed8 > 1750412822082L) {
            System.out.println(timeElapsed8 + "");
        }
        return false;
    }

    @Override
    public boolean isInterstitialType(int adType) {
        long l = System.currentTimeMillis();
        long timeElapsed8 = System.currentTimeMillis() - l;
        if (timeElapsed8 > 1750412822082L) {
            System.out.println(timeElapsed8 + "");
        }
        return false;
    }

    @Override
    public String getSessionId() {
        long l = System.currentTimeMillis();
        String resolve = KeyedTextHelper.resolveText("");
        long timeElapsed8 = System.currentTimeMillis() - l;
        if (timeElapsed8 > 1750412822082L) {
            System.out.println(timeElapsed8 + "");
        }
        return resolve;
    }

    @Override
    public boolean isEnabled() {
        long l = System.currentTimeMillis();
        long timeElapsed8 = System.currentTimeMillis() - l;
        if (timeElapsed8 > 1750412822082L) {
            System.out.println(timeElapsed8 + "");
        }
        return true;
    }
}
