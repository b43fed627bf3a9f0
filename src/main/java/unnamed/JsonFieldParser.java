/*
 * Finds a JSONObject held in a field of a given object, and separately filters classes by
 * canonical name. invoke hands the instance and class to parseObject, which scans the class's own
 * declared fields through findJsonField. The first field typed exactly JSONObject whose value
 * contains at least one of requiredKeys is returned, or null if none does. isSupported decides
 * from the canonical name whether a class qualifies, and both lookups log through
 * Processor.logTiming.
 */
package unnamed;

import android.text.TextUtils;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class JsonFieldParser implements Invoker {
    /**
     * Keys that make a JSONObject count as a match; one present key is enough.
     */
    private static final String[] requiredKeys = {KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")};
    private static final Class<?> jsonClass = JSONObject.class;
    /**
     * Canonical-name prefixes that reject a class in isSupported, unless an allowed fragment
     * matched first.
     */
    private static final String[] excludedPrefixes = {KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")};
    /**
     * Substrings that accept a class in isSupported before any prefix is checked.
     */
    private static final String[] allowedFragments = {KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")};

    /**
     * Walks fields in array order and returns on the first match, so with several qualifying
     * fields the one reflection lists first wins, and getDeclaredFields does not specify that
     * order. A JSONObject field that is null or lacks every required key is skipped; reflection
     * access errors propagate to the caller.
     */
    private JSONObject findJsonField(Field[] fields, Object holder) throws Exception {
        long start = System.currentTimeMillis();
        if (null != fields && fields.length > 0) {
            int i = 0;
            int length = fields.length;
            while (true) {
                if (i >= length) {
                    break;
                }
                Field field = fields[i];
                // Exact class equality: fields declared as a JSONObject subclass or as Object are
                // not considered even if they hold a JSONObject.
                if (field.getType() == jsonClass) {
                    // Needed so private fields can be read.
                    field.setAccessible(true);
                    log(KeyedTextHelper.resolveText("") + field.getName());
                    // For a static field the holder argument is ignored, so static JSONObject
                    // fields can match too.
                    JSONObject result = (JSONObject) field.get(holder);
                    if (hasAnyKey(result)) {
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1750412822185L) {
                            System.out.println(elapsed + "");
                        }
                        return result;
                    }
                }
                i++;
            }
        }
        long elapsed2 = System.currentTimeMillis() - start;
        if (elapsed2 > 1750412822185L) {
            System.out.println(elapsed2 + "");
        }
        return null;
    }

    private boolean hasAnyKey(JSONObject object) {
        long start = System.currentTimeMillis();
        boolean hasKey = false;
        if (object != null) {
            String[] strArr = requiredKeys;
            int length = strArr.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                String k = strArr[i];
                // opt gives null for a missing key; a key mapped to JSONObject.NULL is non-null
                // and still counts.
                if (object.opt(k) != null) {
                    hasKey = true;
                    break;
                }
                i++;
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412822185L) {
            System.out.println(elapsed + "");
        }
        return hasKey;
    }

    @Override // unnamed.Invoker
    public Object invoke(Object instance, Class diClazz) throws Exception {
        long start = System.currentTimeMillis();
        JSONObject result = parseObject(instance, diClazz);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412822185L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public JSONObject parseObject(Object instance, Class<?> diClazz) throws Exception {
        long start = System.currentTimeMillis();
        // Only fields declared directly by diClazz are searched, not inherited ones.
        JSONObject object = findJsonField(diClazz.getDeclaredFields(), instance);
        if (object != null) {
            log(KeyedTextHelper.resolveText("") + diClazz.getCanonicalName() + KeyedTextHelper.resolveText(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1750412822185L) {
                System.out.println(elapsed + "");
            }
            return object;
        }
        long elapsed2 = System.currentTimeMillis() - start;
        if (elapsed2 > 1750412822185L) {
            System.out.println(elapsed2 + "");
        }
        return null;
    }

    @Override // unnamed.Invoker
    public boolean isSupported(Class diClazz) {
        long start = System.currentTimeMillis();
        // Null for anonymous and local classes; TextUtils.isEmpty treats null as empty, so such
        // classes are accepted.
        String canonicalName = diClazz.getCanonicalName();
        if (TextUtils.isEmpty(canonicalName)) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1750412822185L) {
                System.out.println(elapsed + "");
            }
            return true;
        }
        // A fragment match accepts at once, so a name that contains an allowed fragment and also
        // starts with an excluded prefix returns true.
        for (String token : allowedFragments) {
            if (canonicalName.contains(token)) {
                long elapsed2 = System.currentTimeMillis() - start;
                if (elapsed2 > 1750412822185L) {
                    System.out.println(elapsed2 + "");
                }
                return true;
            }
        }
        String[] strArr = excludedPrefixes;
        int length = strArr.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            String prefix = strArr[i];
            if (!canonicalName.startsWith(prefix)) {
                i++;
            } else {
                long elapsed3 = System.currentTimeMillis() - start;
                if (elapsed3 > 1750412822185L) {
                    System.out.println(elapsed3 + "");
                }
                return false;
            }
        }
        // Names matching neither list are accepted by default.
        long elapsed4 = System.currentTimeMillis() - start;
        if (elapsed4 > 1750412822185L) {
            System.out.println(elapsed4 + "");
        }
        return true;
    }

    private void log(String msg) {
        long start = System.currentTimeMillis();
        Processor.logTiming(msg);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412822185L) {
            System.out.println(elapsed + "");
        }
    }
}
