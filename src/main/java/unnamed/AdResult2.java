/*
 * An immutable result made of three public final fields, each set once by the constructor with no
 * checks.
 */
package unnamed;

/**
 * AdLoadManager4.requestAd 的结果：广告位 id、价格与缓存剩余有效时间
 */
public class AdResult2 {
    public final String positionId;
    public final double price;
    public final long remainingMillis;

    public AdResult2(String positionId, double price, long remainingMillis) {
        this.positionId = positionId;
        this.price = price;
        this.remainingMillis = remainingMillis;
    }
}
