/*
 * Builds one flat JSON property map for a single event and hands it, with the event type, to
 * EventReporter5.sendJson. The map combines SDK-level values from AdPlatformManager and
 * SdkManager, the caller's numeric and string arguments, and selected fields copied from the two
 * optional JSON inputs and from three nested objects inside order. Every key and the event type
 * come from KeyedTextHelper.resolveText. All collection runs inside one try block, so the log and
 * the send still happen with whatever entries were added before a failure.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 事件上报工具类
 */
public class EventReporter2 {

    /**
     * 将传入参数与两个 JSON 对象中的字段汇总后上报事件
     */
    public static void reportEvent(JSONObject xschedule,
                                   JSONObject order,
                                   int result,
                                   String source,
                                   long cpm,
                                   long photo,
                                   long thread,
                                   String variant) {
        // Start time, compared with the end time after sending.
        long start = System.currentTimeMillis();
        // Resolved before the try block so that the log line and the send have an event type even
        // if property collection throws.
        String eventType = KeyedTextHelper.resolveText("");

        JSONObject prop = new JSONObject();
        // Any exception below is swallowed and prop keeps the entries already added; for example,
        // if a put in the order section throws, the SDK, argument and xschedule entries are still
        // sent.
        try {
            // The config's methodName is added only when the lookup returns non-null; otherwise
            // that key is simply absent from the map.
            ReflectionSignature ks = AdPlatformManager.getConfig(KeyedTextHelper.resolveText(""));
            if (ks != null) {
                prop.put(KeyedTextHelper.resolveText(""), ks.methodName);
            }

            // SDK-level values are added on every call, whether or not the JSON inputs are
            // present.
            prop.put(KeyedTextHelper.resolveText(""), SdkManager.getErrorCode());
            prop.put(KeyedTextHelper.resolveText(""), SdkManager.getDefaultString());
            prop.put(KeyedTextHelper.resolveText(""), SdkManager.getAppKey());

            // Caller arguments are copied unchanged; with org.json, putting a null variant removes
            // the key instead of storing a null.
            prop.put(KeyedTextHelper.resolveText(""), result);
            prop.put(KeyedTextHelper.resolveText(""), thread);
            prop.put(KeyedTextHelper.resolveText(""), photo);
            prop.put(KeyedTextHelper.resolveText(""), cpm);
            prop.put(KeyedTextHelper.resolveText(""), variant);

            // Missing xschedule string fields become "", and missing numeric fields become -1, so
            // an absent number can be told apart from a real zero.
            if (xschedule != null) {
                prop.put(KeyedTextHelper.resolveText(""), xschedule.optString(KeyedTextHelper.resolveText(""), ""));
                prop.put(KeyedTextHelper.resolveText(""), xschedule.optString(KeyedTextHelper.resolveText(""), ""));
                prop.put(KeyedTextHelper.resolveText(""), xschedule.optString(KeyedTextHelper.resolveText(""), ""));
                prop.put(KeyedTextHelper.resolveText(""), xschedule.optString(KeyedTextHelper.resolveText(""), ""));
                prop.put(KeyedTextHelper.resolveText(""), xschedule.optInt(KeyedTextHelper.resolveText(""), -1));
                prop.put(KeyedTextHelper.resolveText(""), xschedule.optString(KeyedTextHelper.resolveText(""), ""));
                prop.put(KeyedTextHelper.resolveText(""), xschedule.optString(KeyedTextHelper.resolveText(""), ""));
                prop.put(KeyedTextHelper.resolveText(""), xschedule.optString(KeyedTextHelper.resolveText(""), ""));
                prop.put(KeyedTextHelper.resolveText(""), xschedule.optString(KeyedTextHelper.resolveText(""), ""));
                prop.put(KeyedTextHelper.resolveText(""), xschedule.optString(KeyedTextHelper.resolveText(""), ""));
                prop.put(KeyedTextHelper.resolveText(""), xschedule.optString(KeyedTextHelper.resolveText(""), ""));
                prop.put(KeyedTextHelper.resolveText(""), xschedule.optDouble(KeyedTextHelper.resolveText(""), -1));
            }

            // Missing order strings default to "" and most missing ints default to 0; the first
            // int defaults to -1.
            if (order != null) {
                prop.put(KeyedTextHelper.resolveText(""), order.optInt(KeyedTextHelper.resolveText(""), -1));
                prop.put(KeyedTextHelper.resolveText(""), order.optString(KeyedTextHelper.resolveText(""), ""));
                prop.put(KeyedTextHelper.resolveText(""), order.optString(KeyedTextHelper.resolveText(""), ""));
                prop.put(KeyedTextHelper.resolveText(""), order.optString(KeyedTextHelper.resolveText(""), ""));
                prop.put(KeyedTextHelper.resolveText(""), order.optString(KeyedTextHelper.resolveText(""), ""));
                prop.put(KeyedTextHelper.resolveText(""), order.optString(KeyedTextHelper.resolveText(""), ""));
                prop.put(KeyedTextHelper.resolveText(""), order.optString(KeyedTextHelper.resolveText(""), ""));
                prop.put(KeyedTextHelper.resolveText(""), order.optString(KeyedTextHelper.resolveText(""), ""));

                // Stored as a string, not a number: a value of 5 becomes "5", and a missing field
                // becomes "0".
                prop.put(KeyedTextHelper.resolveText(""), "" + order.optInt(KeyedTextHelper.resolveText(""), 0));
                prop.put(KeyedTextHelper.resolveText(""), order.optString(KeyedTextHelper.resolveText(""), ""));
                prop.put(KeyedTextHelper.resolveText(""), order.optString(KeyedTextHelper.resolveText(""), ""));
                prop.put(KeyedTextHelper.resolveText(""), order.optString(KeyedTextHelper.resolveText(""), ""));
                prop.put(KeyedTextHelper.resolveText(""), order.optInt(KeyedTextHelper.resolveText(""), 0));
                prop.put(KeyedTextHelper.resolveText(""), order.optInt(KeyedTextHelper.resolveText(""), 0));
                prop.put(KeyedTextHelper.resolveText(""), order.optInt(KeyedTextHelper.resolveText(""), 0));

                // The first double defaults to 0 and the next two to -1 when missing or not
                // numeric.
                prop.put(KeyedTextHelper.resolveText(""), order.optDouble(KeyedTextHelper.resolveText(""), 0));
                prop.put(KeyedTextHelper.resolveText(""), order.optDouble(KeyedTextHelper.resolveText(""), -1));
                prop.put(KeyedTextHelper.resolveText(""), order.optDouble(KeyedTextHelper.resolveText(""), -1));

                prop.put(KeyedTextHelper.resolveText(""), order.optLong(KeyedTextHelper.resolveText(""), 0));
                prop.put(KeyedTextHelper.resolveText(""), order.optLong(KeyedTextHelper.resolveText(""), 0));

                // These two ints are reduced to flags: 3 gives true, while 0, a negative value or
                // a missing field gives false.
                prop.put(KeyedTextHelper.resolveText(""), order.optInt(KeyedTextHelper.resolveText(""), 0) > 0);
                prop.put(KeyedTextHelper.resolveText(""), order.optInt(KeyedTextHelper.resolveText(""), 0) > 0);
                prop.put(KeyedTextHelper.resolveText(""), order.optInt(KeyedTextHelper.resolveText(""), 0));
                prop.put(KeyedTextHelper.resolveText(""), order.optInt(KeyedTextHelper.resolveText(""), 0));
                prop.put(KeyedTextHelper.resolveText(""), order.optInt(KeyedTextHelper.resolveText(""), 0));
                prop.put(KeyedTextHelper.resolveText(""), order.optInt(KeyedTextHelper.resolveText(""), 0));

                prop.put(KeyedTextHelper.resolveText(""), order.optString(KeyedTextHelper.resolveText(""), ""));

                // optJSONObject returns null both when the key is missing and when its value is
                // not an object, so in either case the following keys are skipped entirely.
                JSONObject adsList = order.optJSONObject(KeyedTextHelper.resolveText(""));
                if(adsList!=null) {
                    prop.put(KeyedTextHelper.resolveText(""), adsList.optString(KeyedTextHelper.resolveText(""), ""));
                    prop.put(KeyedTextHelper.resolveText(""), adsList.optString(KeyedTextHelper.resolveText(""), ""));
                    // Instead of the raw field, this stores one of two resolved texts, chosen by
                    // whether the adsList field equals a resolved text.
                    prop.put(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(KeyedTextHelper.resolveText("").equals(adsList.optString(KeyedTextHelper.resolveText(""), "")) ? "" : ""));
                    prop.put(KeyedTextHelper.resolveText(""), adsList.optString(KeyedTextHelper.resolveText(""), ""));
                    prop.put(KeyedTextHelper.resolveText(""), adsList.optInt(KeyedTextHelper.resolveText(""), 0));
                }

                // Same pattern as adsList: keys are added only when this nested value is a JSON
                // object.
                JSONObject platform = order.optJSONObject(KeyedTextHelper.resolveText(""));
                if(platform!=null) {
                    prop.put(KeyedTextHelper.resolveText(""), platform.optString(KeyedTextHelper.resolveText(""), ""));
                    prop.put(KeyedTextHelper.resolveText(""), platform.optString(KeyedTextHelper.resolveText(""), ""));
                }

                // Same pattern again for the third nested object.
                JSONObject category = order.optJSONObject(KeyedTextHelper.resolveText(""));
                if(category!=null) {
                    prop.put(KeyedTextHelper.resolveText(""), category.optString(KeyedTextHelper.resolveText(""), ""));
                    prop.put(KeyedTextHelper.resolveText(""), category.optString(KeyedTextHelper.resolveText(""), ""));
                }
            }

        } catch (Exception ignore) {
        }
        // The payload is logged only when the SDK config flag is on; the send below does not
        // depend on it.
        if (SdkManager.isConfigEnabled()) {
            Logger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + eventType + " " + prop.toString());
        }
        // Runs even if collection failed part way, sending a possibly partial map.
        EventReporter5.sendJson(eventType, prop);
        long end = System.currentTimeMillis();
        // Elapsed milliseconds are printed to standard output only when they exceed the fixed
        // threshold.
        if (end - start > 1750412821923L) System.out.println((end - start) + "");
    }

}
