/*
 * Volley retry policy that keeps DefaultRetryPolicy's timeout, retry limit and backoff, adding a
 * debug log of the retry count.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;

import com.android.volley.VolleyError;

public class LoggingRetryPolicy extends DefaultRetryPolicy {
    public LoggingRetryPolicy(int timeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(timeoutMs, maxNumRetries, backoffMultiplier);
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        long startTime = System.currentTimeMillis();
        // super.retry throws once attempts run out, so the log runs only for retries that happen,
        // showing the already incremented count.
        super.retry(error);
        Logger.debug(StringScrambler.decode(""), StringScrambler.decode("") + getCurrentRetryCount());
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412821624L) {
            String message = (endTime - startTime) + "";
            System.out.println(message);
        }
    }
}
