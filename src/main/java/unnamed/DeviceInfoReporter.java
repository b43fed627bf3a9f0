/*
 * Gathers device and app identifiers into JSONObject payloads and hands them to EventReporter7,
 * either as user data or merged into its store. It also offers helpers that copy or
 * case-insensitively merge JSON fields and that choose between two ints. Every method is static,
 * and the class keeps no state of its own. Each method times itself with System.currentTimeMillis
 * and prints the elapsed time only past a fixed threshold, which never changes what it returns.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoReporter {

    /**
     * Takes Build.MANUFACTURER, trimmed, and compares it ignoring case against three resolved
     * names in order, so the first match wins and its resolved replacement is returned. Any other
     * value, including an empty one, is returned as the trimmed manufacturer.
     */
    public static String getRomType() {
        long timestamp = System.currentTimeMillis();
        String romType;
        String rawRomType;
        rawRomType = Build.MANUFACTURER;
        // Guards the null case so trim() is never called on null; a resolved text stands in
        // instead.
        if (rawRomType == null) {
            romType = KeyedTextHelper.resolveText("");
        } else {
            romType = rawRomType.trim();
        }
        String result = romType;
        try {
            // An empty name skips every lookup and is returned unchanged.
            if (TextUtils.isEmpty(romType)) {
                result = romType;
            } else if (KeyedTextHelper.resolveText("").equalsIgnoreCase(romType)) {
                result = KeyedTextHelper.resolveText("");
            } else if (KeyedTextHelper.resolveText("").equalsIgnoreCase(romType)) {
                result = KeyedTextHelper.resolveText("");
            } else if (KeyedTextHelper.resolveText("").equalsIgnoreCase(romType)) {
                result = KeyedTextHelper.resolveText("");
            }
        } catch (Exception exception) {
            // fall back to the manufacturer name
        }
        long elapsed = System.currentTimeMillis() - timestamp;
        if (elapsed > 1750412822399L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * For each key of baseParam, removes the first key of objRef equal to it ignoring case, then
     * writes the base value into objRef, so base values win over objRef's.
     */
    public static void mergeJsonIgnoreCase(JSONObject baseParam, JSONObject objRef) {
        long timestamp = System.currentTimeMillis();
        // Any exception is swallowed, so a failure midway leaves objRef partly merged, and a null
        // baseParam merges nothing.
        try {
            Iterator<String> keyIterator0 = baseParam.keys();
            LOOP0:while (keyIterator0.hasNext()) {
                String nextKey0 = keyIterator0.next();
                // A fresh iterator over objRef is taken for each base key, so each comparison sees
                // objRef as already changed by earlier keys.
                Iterator<String> keyIterator1 = objRef.keys();
                LOOP1:while (keyIterator1.hasNext()) {
                    String nextKey1 = keyIterator1.next();
                    // An empty base key never matches anything, but it is still written by the put
                    // below.
                    if (!TextUtils.isEmpty(nextKey0) && nextKey0.toLowerCase().equals(nextKey1.toLowerCase())) {
                        objRef.remove(nextKey1);
                        // Only the first match is removed, and the inner loop stops at once so its
                        // iterator is not advanced after objRef has changed.
                        break LOOP1;
                    }
                }
                // The value goes under the base key's own casing: base {"UserId":1} with objRef
                // {"userid":5} leaves objRef as {"UserId":1}. With no match, the key is simply
                // added.
                objRef.put(nextKey0, baseParam.get(nextKey0));
            }
        } catch (Exception exception) {
        }
        long elapsed = System.currentTimeMillis() - timestamp;
        if (elapsed > 1750412822399L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Builds an object with the app key, channel and app name under resolved keys and passes it to
     * reportUserData. The report call sits inside the try, so a JSONException prints its trace and
     * nothing is sent.
     */
    public static void reportBaseInfo() {
        long timestamp = System.currentTimeMillis();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(KeyedTextHelper.resolveText(""), SdkManager.getAppKey());
            jsonObject.put(KeyedTextHelper.resolveText(""), SdkManager.getChannel());
            jsonObject.put(KeyedTextHelper.resolveText(""), PackageHelper.getAppName(SdkManager.getApplication()));
            EventReporter7.getInstance().reportUserData(jsonObject);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - timestamp;
        if (elapsed > 1750412822399L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Passes eventData unchanged to the reporter's store merge, with no null check here.
     */
    public static void reportEvent(JSONObject eventData) {
        long timestamp = System.currentTimeMillis();
        EventReporter7.getInstance().mergeIntoStore(eventData);
        long elapsed = System.currentTimeMillis() - timestamp;
        if (elapsed > 1750412822399L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns arg1 when arg0 is 0 or 2, else arg2; for example (2, 10, 20) gives 10 and (1, 10,
     * 20) gives 20.
     */
    public static int pickValueIfNotZeroOrTwo(int arg0, int arg1, int arg2) {
        long timestamp = System.currentTimeMillis();
        int result;
        if (arg0 == 0 || arg0 == 2) {
            result = arg1;
        } else {
            result = arg2;
        }
        long elapsed = System.currentTimeMillis() - timestamp;
        if (elapsed > 1750412822399L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Writes the app key and the channel each under two resolved keys, plus the version code from
     * AppUtils and Build.VERSION.SDK_INT.
     */
    public static void reportAppInfo() {
        long timestamp = System.currentTimeMillis();
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject2.put(KeyedTextHelper.resolveText(""), SdkManager.getAppKey());
            jsonObject2.put(KeyedTextHelper.resolveText(""), SdkManager.getAppKey());
            jsonObject2.put(KeyedTextHelper.resolveText(""), SdkManager.getChannel());
            jsonObject2.put(KeyedTextHelper.resolveText(""), SdkManager.getChannel());
            jsonObject2.put(KeyedTextHelper.resolveText(""), AppUtils.getAppVersionCode());
            jsonObject2.put(KeyedTextHelper.resolveText(""), Build.VERSION.SDK_INT);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        // The merge sits outside the try, so after a JSONException the fields put before the
        // failure are still merged.
        EventReporter7.getInstance().mergeIntoStore(jsonObject2);
        long elapsed = System.currentTimeMillis() - timestamp;
        if (elapsed > 1750412822399L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Mirror of pickValueIfNotZeroOrTwo: (0, 10, 20) gives 20 and (5, 10, 20) gives 10.
     */
    public static int pickValueIfZeroOrTwo(int arg0, int arg1, int arg2) {
        long timestamp = System.currentTimeMillis();
        int result;
        if (arg0 == 0 || arg0 == 2) {
            result = arg2;
        } else {
            result = arg1;
        }
        long elapsed = System.currentTimeMillis() - timestamp;
        if (elapsed > 1750412822399L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Shallow copy of every field into paraRef, replacing values only under exactly equal keys,
     * unlike the case-insensitive merge above.
     */
    public static void copyJson(JSONObject baseParam, JSONObject paraRef) {
        long timestamp = System.currentTimeMillis();
        // A null source returns early and leaves paraRef untouched.
        if (baseParam == null) {
            long elapsed = System.currentTimeMillis() - timestamp;
            if (elapsed > 1750412822399L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Exceptions are swallowed, so a failure leaves only the fields copied before it.
        try {
            Iterator<String> iterator = baseParam.keys();
            while (iterator.hasNext()) {
                String keyStr = iterator.next();
                paraRef.put(keyStr, baseParam.get(keyStr));
            }
        } catch (Exception exception) {
        }
        long elapsed = System.currentTimeMillis() - timestamp;
        if (elapsed > 1750412822399L) {
            System.out.println(elapsed + "");
        }
    }
}
