/*
 * Declares a reporting contract with a detail report carrying a code, an error report, and a
 * status report that returns an int.
 */
package unnamed;

public interface AdReporter {
    public static final String TAG = KeyedTextHelper.resolveText("");

    void reportDetail(String tag, String text, String extra, int code, String detail);

    void reportError(String tag, String text, String extra);

    int reportStatus(String tag, String text, String extra, boolean flag, boolean extraFlag);
}
