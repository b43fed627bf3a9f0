/*
 * Declares one callback method that receives a ResponseData result.
 */
package unnamed;

public interface Callback4 {
    void onResult(ResponseData res);
}
