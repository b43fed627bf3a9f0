/*
 * Creates an EventGate by constructing a JsonEventFilter with a null argument, timing the
 * construction; each call returns a new instance.
 */
package unnamed;

public class ResultFactory {
    /**
     * 创建新的实例
     */
    public EventGate create() {
        long startTime = System.currentTimeMillis();
        JsonEventFilter monitor = new JsonEventFilter(null);
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1750412826290L) {
            System.out.println(elapsedTime + "ms)");
        }
        return monitor;
    }
}
