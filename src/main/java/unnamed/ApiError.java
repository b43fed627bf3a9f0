package unnamed;

import com.android.volley.VolleyError;

/** An in-app purchase service error: a code (HTTP status, or the service's own) and a message. */
public class ApiError {
    private final int code;
    private final String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ApiError from(VolleyError error) {
        int code = error != null && error.networkResponse != null ? error.networkResponse.statusCode : -1;
        return new ApiError(code, error != null ? error.getMessage() : null);
    }

    public int getCode() { return code; }

    public String getMessage() { return message; }
}
