/*
 * Caches JSON objects in an LruStore built with a size of 10; get hands the key and a
 * JsonFieldParser to the store's resolve call and returns what it gives back.
 */
package unnamed;

import org.json.JSONObject;

public class JsonCache implements CacheContract{
    /**
     * Both fields are set once in the constructor and shared by every get call.
     */
    private final Resolver<JSONObject> jsonStore;
    private final Invoker<JSONObject> keyFactory;

    public JsonCache(){
        jsonStore = new LruStore(10);
        keyFactory = new JsonFieldParser();
    }

    @Override
    public Object get(Object jstr) {
        long t = System.currentTimeMillis();
        Object obj = jsonStore.resolve(jstr, keyFactory);
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1750412822184L) System.out.println(elapsed + "ms)");
        return obj;
    }
}
