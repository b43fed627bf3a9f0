/*
 * Collects shared integer codes and string keys as static finals so that other classes reference
 * one definition. The integer codes are compile-time constants. Each string key is computed by
 * StringDecoder.decode once, when the class is first initialised.
 */
package unnamed;

public class ConstantKeys {
    /**
     * ERROR_CODE is the only negative code. All six codes are distinct, so a switch over them
     * never has overlapping labels.
     */
    public static final int ERROR_CODE = -500;
    public static final int WEB_REQUEST_CODE = 701;
    public static final int RETRY_CODE = 503;
    public static final int PAGE_CODE = 507;
    public static final int CLOSE_CODE = 506;
    public static final int SHARE_CODE = 515;
    
    // Keys
    public static final String KEY_01 = StringDecoder.decode("");
    /**
     * A method call cannot be a compile-time constant, so these keys are not inlined into callers.
     * Any exception thrown by StringDecoder.decode here would fail the initialisation of the whole
     * class.
     */
    public static final String KEY_02 = StringDecoder.decode("");
    public static final String KEY_03 = StringDecoder.decode("");
    public static final String KEY_04 = StringDecoder.decode("");
    public static final String KEY_05 = StringDecoder.decode("");
    public static final String KEY_06 = StringDecoder.decode("");
    public static final String KEY_07 = StringDecoder.decode("");
    public static final String KEY_08 = StringDecoder.decode("");
    public static final String KEY_09 = StringDecoder.decode("");
    public static final String KEY_10 = StringDecoder.decode("");
    public static final String KEY_11 = StringDecoder.decode("");
    public static final String KEY_12 = StringDecoder.decode("");
    public static final String KEY_13 = StringDecoder.decode("");
    public static final String KEY_14 = StringDecoder.decode("");
    public static final String KEY_15 = StringDecoder.decode("");
    public static final String KEY_16 = StringDecoder.decode("");
    public static final String KEY_17 = StringDecoder.decode("");
    public static final String KEY_18 = StringDecoder.decode("");
    public static final String KEY_19 = StringDecoder.decode("");
    public static final String KEY_20 = StringDecoder.decode("");
    public static final String KEY_21 = StringDecoder.decode("");
    public static final String KEY_22 = StringDecoder.decode("");
    public static final String KEY_23 = StringDecoder.decode("");
}
