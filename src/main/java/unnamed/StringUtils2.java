/*
 * Static string helpers. concatKey joins its parts with no separator, so ("a1", "x", 5) gives
 * "a1x5".
 */
package unnamed;

public final class StringUtils2 {

    public static String concatKey(String adId , String adPlatform,long endTime){
        String result=adId+adPlatform+endTime;
        return result;
    }

    /**
     * Returns its argument unchanged, as identity does.
     */
    public static String echo(String str) {
        return str;
    }

    public static String identity(String str) {
        return str;
    }
}
