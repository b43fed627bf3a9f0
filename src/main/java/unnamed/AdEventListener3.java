/*
 * Callback contract that delivers either an ad response or an integer error code.
 */
package unnamed;

public interface AdEventListener3 {
    void onAdResult(AdResponse2 adResponse);


    void onErrorCode(int errorCode);
}
