/*
 * Routes a value to one of three shared CacheContract instances chosen by name and returns that
 * instance's get result. The keys are resolved again on every call and compared in a fixed order,
 * so if two resolve to the same text the earlier processor wins. A name that matches none,
 * including null, yields null.
 */
package unnamed;

public class Processor {
    /**
     * Created once when the class loads and reused by every process call.
     */
    private static final CacheContract firstProcessor = new FirstTransformer();
    private static final CacheContract secondProcessor = new JsonCache();
    private static final CacheContract thirdProcessor = new ThirdTransformer();

    public static final boolean ENABLED_DEFAULT = false;
    public static final int BATCH_SIZE = 8;
    public static final int MAX_ATTEMPTS = 10;
    public static final int RETRY_DELAY = 5;
    public static final String PREFS_KEY = KeyedTextHelper.resolveText("");

    public static void logTiming(String message) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822183L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public static Object process(String name, Object value) {
        long startTime = System.currentTimeMillis();
        Object result;
        // Each branch times itself and returns on its own, so at most one processor's get runs per
        // call.
        if (KeyedTextHelper.resolveText("").equals(name)) {
            result = firstProcessor.get(value);
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1750412822182L) {
                System.out.println((endTime - startTime) + "");
            }
            return result;
        } else if (KeyedTextHelper.resolveText("").equals(name)) {
            result = secondProcessor.get(value);
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1750412822183L) {
                System.out.println((endTime - startTime) + "");
            }
            return result;
        } else if (KeyedTextHelper.resolveText("").equals(name)) {
            result = thirdProcessor.get(value);
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1750412822183L) {
                System.out.println((endTime - startTime) + "");
            }
            return result;
        }
        // Reached only when no key matched the name.
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822183L) {
            System.out.println((endTime - startTime) + "");
        }
        return null;
    }
}
