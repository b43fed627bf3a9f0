/*
 * Receives a bid outcome: a price on success, or a code and message.
 */
package unnamed;

public interface BidCallback {
	void onPrice(double v);
	void onError(int code, String err);
}
