/*
 * Static entry points that forward tracking calls to the HandlerDispatcher singleton, each wrapped
 * in the same wall-clock timing check. The singleton is fetched again on every call, so nothing is
 * held here. Only queryEventCount returns a value, and it passes the dispatcher's count back
 * unchanged.
 */
package unnamed;

import java.util.List;

public class ReportFacade {

    public static void recordEvent(String category, String action, String label) {
        // Elapsed time covers the dispatch call alone. It is printed with a trailing "ms)" only
        // when it exceeds the fixed threshold, and the dispatch itself runs the same either way.
        long start=System.currentTimeMillis();
        HandlerDispatcher.getInstance().dispatchTrack(category, action, label);
        long end=System.currentTimeMillis();
        if(end-start>1750412821927l){
            System.out.println((end-start)+"ms)");
        }
    }

    public static void recordDetailedEvent(String category, String action, String label, int type, String json) {
        long start=System.currentTimeMillis();
        HandlerDispatcher.getInstance().dispatchEvent(category, action, label, type, json);
        long end=System.currentTimeMillis();
        if(end-start>1750412821927l){
            System.out.println((end-start)+"ms)");
        }
    }

    public static void submitIds(int objectId, int actionBiosys, int actionType, List<String> ids) {
        long start=System.currentTimeMillis();
        HandlerDispatcher.getInstance().dispatchStatus(objectId, actionBiosys, actionType, ids);
        long end=System.currentTimeMillis();
        if(end-start>1750412821927l){
            System.out.println((end-start)+"ms)");
        }
    }

    public static int queryEventCount(String category, String action, String label, boolean assertTypeNonNull, boolean msgDataIsNull) {
        long start=System.currentTimeMillis();
        // Both boolean flags are forwarded exactly as given. The count is returned whether or not
        // the timing print fires.
        int count = HandlerDispatcher.getInstance().tryHandle(category, action, label, assertTypeNonNull, msgDataIsNull);
        long end=System.currentTimeMillis();
        if(end-start>1750412821927l){
            System.out.println((end-start)+"ms)");
        }

        return count;
    }
}
