package unnamed;

/**
 * Keeps the bid info a Baidu request carried (the cached highest bid of the position) for the reports that follow.
 */
public class AdInfoReporter {
    private static String bidInfo;

    public static void saveBidInfo(String info) {
        bidInfo = info;
    }
}
