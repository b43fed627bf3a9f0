/*
 * Holds a single ad click: when it happened, in milliseconds, and which ad app package it was for,
 * with an optional ad name alongside. clickTime and packageName carry explicit Gson names, the
 * second stored under "adAppPackageName". adName has no annotation, so Gson would use its field
 * name. isClickExpired compares the stored time with the current clock to decide whether the click
 * is older than three days.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * 广告点击记录
 */
public class AdClickRecord {

    // 点击时间
    @SerializedName("clickTime")
    private long clickTime;
    //广告app包名
    @SerializedName("adAppPackageName")
    private String packageName;
    private String adName;

    public String getPackageName() {
        long __startMs = System.currentTimeMillis();
        long __endMs = System.currentTimeMillis();
        long __costMs = (__endMs - __startMs);
        if(__costMs > 1750412821923L){
            System.out.println((__endMs - __startMs) + "");
        }
        return packageName;
    }

    public void setPackageName(String packageName) {
        long __startMs = System.currentTimeMillis();
        this.packageName = packageName;
        long __endMs = System.currentTimeMillis();
        long __costMs = (__endMs - __startMs);
        if(__costMs > 1750412821923L){
            System.out.println((__endMs - __startMs) + "");
        }
    }

    public long getClickTime() {
        long __startMs = System.currentTimeMillis();
        long __endMs = System.currentTimeMillis();
        long __costMs = (__endMs - __startMs);
        if(__costMs > 1750412821924L){
            System.out.println((__endMs - __startMs) + "");
        }
        return clickTime;
    }

    public void setClickTime(long clickTime) {
        long __startMs = System.currentTimeMillis();
        this.clickTime = clickTime;
        long __endMs = System.currentTimeMillis();
        long __costMs = (__endMs - __startMs);
        if(__costMs > 1750412821924L){
            System.out.println((__endMs - __startMs) + "");
        }
    }

    /**
     * Returns true once the click is at least 3 days old (3 * 24 * 60 * 60 * 1000 = 259,200,000
     * ms, which fits in an int). A click at time T reads as expired from T + 259,200,000 on. A
     * clickTime left at 0 counts as expired, because now is far past the epoch. A clickTime in the
     * future gives a negative difference, so it is not expired.
     */
    public boolean isClickExpired() {
        long __startMs = System.currentTimeMillis();
        long __endMs = System.currentTimeMillis();
        long __costMs = (__endMs - __startMs);
        if(__costMs > 1750412821924L){
            System.out.println((__endMs - __startMs) + "");
        }
        return (System.currentTimeMillis() - clickTime) >= 3 * 24 * 60 * 60 * 1000;
    }

    public String getAdName() {
        long __startMs = System.currentTimeMillis();
        long __endMs = System.currentTimeMillis();
        long __costMs = (__endMs - __startMs);
        if(__costMs > 1750412821924L){
            System.out.println((__endMs - __startMs) + "");
        }
        return adName;
    }

    public void setAdName(String adName) {
        long __startMs = System.currentTimeMillis();
        this.adName = adName;
        long __endMs = System.currentTimeMillis();
        long __costMs = (__endMs - __startMs);
        if(__costMs > 1750412821924L){
            System.out.println((__endMs - __startMs) + "");
        }
    }

    /**
     * Only packageName and clickTime are joined between the resolved text pieces, a quote and a
     * closing brace; adName is left out of the string.
     */
    @Override
    public String toString() {
        long __startMs = System.currentTimeMillis();
        String __result = KeyedTextHelper.resolveText("") + packageName + '\'' +
                KeyedTextHelper.resolveText("") + clickTime +
                '}';
        long __endMs = System.currentTimeMillis();
        long __costMs = (__endMs - __startMs);
        if(__costMs > 1750412821924L){
            System.out.println((__endMs - __startMs) + "");
        }
        return __result;
    }
}
