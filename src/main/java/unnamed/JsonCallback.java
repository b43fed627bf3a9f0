/*
 * Callback interface that receives one JSONObject result via onResult.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonCallback {
    void onResult(JSONObject jsonObject);
}
