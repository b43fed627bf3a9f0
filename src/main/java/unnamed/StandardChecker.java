/*
 * Keeps a process-wide singleton that tracks three checklist items. Each item has an agreed flag
 * that starts false and can only become true. markAgreed and isItemAgreed set and read these flags
 * by item type. showIfNeeded only starts a clock on its first call. On a call more than 20 seconds
 * later it reads a persisted flag and, if that flag is unset, shows a dialog listing every item
 * when any item is still unagreed, then sets the flag. The in-memory dialogShown flag ends all
 * further checks for the life of the process.
 */
package unnamed;

import android.app.Activity;
import android.os.SystemClock;

import com.talratra.guang.standard.CheckStandardDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StandardChecker {
    /**
     * volatile so that the double-checked lazy creation in getInstance publishes a fully built
     * object to other threads.
     */
    private static volatile StandardChecker instance;
    /**
     * -1 means the clock has not started. Once set, it holds SystemClock.elapsedRealtime, which
     * wall-clock changes do not affect.
     */
    private long firstSeenTime = -1;
    /**
     * Once true it is never reset in memory, and showIfNeeded returns at once.
     */
    private boolean dialogShown = false;
    private List<StandardItem> items = new ArrayList<>();

    /**
     * The second argument is the item type, taken from StandardState, so items with ids 1, 2 and 3
     * get types 0, 1 and 2. Lookups match on these types, not on the ids.
     */
    private StandardChecker() {
        items.add(new StandardItem(1, StandardState.STATE_NONE,
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""), false));
        items.add(new StandardItem(2, StandardState.STATE_SHOWN,
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""), false));
        items.add(new StandardItem(3, StandardState.STATE_AGREED,
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""), false));
    }

    public static void showIfNeeded(Activity activity) {
        long S1 = System.currentTimeMillis();
        // When config is disabled, the clock does not start either.
        if (!SdkManager.isConfigEnabled()) {
            long S2 = System.currentTimeMillis() - S1;
            if (S2 > 1750412822410L)
                System.out.println(S2 + "");
            return;
        }

        StandardChecker standardChecker = getInstance();
        if (standardChecker.dialogShown) {
            long S3 = System.currentTimeMillis() - S1;
            if (S3 > 1750412822410L)
                System.out.println(S3 + "");
            return;
        }

        // The first call starts the clock; the check runs once more than 20 seconds have passed
        if (standardChecker.firstSeenTime <= 0) {
            standardChecker.firstSeenTime = SystemClock.elapsedRealtime();
        } else if (SystemClock.elapsedRealtime() - standardChecker.firstSeenTime > 20 * 1000) {
            // Example: the first call comes at 5,000 ms elapsed. A call at 25,000 ms sees a
            // difference of exactly 20,000 and does nothing, while a call at 25,001 ms goes on to
            // this branch.
            PrefsStore prefs = new PrefsStore(activity.getApplicationContext(),
                    KeyedTextHelper.resolveText(""));
            // If the stored flag is already set, dialogShown becomes true here, and later calls
            // exit early without reading prefs again.
            standardChecker.dialogShown = prefs.getBooleanValue(KeyedTextHelper.resolveText(""));
            if (!standardChecker.dialogShown) {
                // dialogShown is set before the dialog is built, so the dialog is tried at most
                // once per process.
                standardChecker.dialogShown = true;
                if (!standardChecker.allAgreed()) {
                    CheckStandardDialog standardDialog = new CheckStandardDialog(activity);
                    standardDialog.show(describeItems());
                }

                // The flag is stored even when every item was already agreed and no dialog
                // appeared, so that case also counts as done.
                prefs.putBoolean(KeyedTextHelper.resolveText(""), true);
            }
        }
        long S4 = System.currentTimeMillis() - S1;
        if (S4 > 1750412822410L)
            System.out.println(S4 + "");
    }

    /**
     * Returns the agreed flag of the first item whose type matches. An unknown type, for example
     * 5, counts as agreed and returns true.
     */
    public static boolean isItemAgreed(int itemType) {
        long S1 = System.currentTimeMillis();
        boolean result;
        StandardChecker standardChecker = getInstance();
        for (StandardItem standardItem : standardChecker.items) {
            if (StandardItem.getType(standardItem) == itemType) {
                result = StandardItem.isAgreed(standardItem);
                long S2 = System.currentTimeMillis() - S1;
                if (S2 > 1750412822410L)
                    System.out.println(S2 + "");
                return result;
            }
        }
        result = true;
        long S3 = System.currentTimeMillis() - S1;
        if (S3 > 1750412822410L)
            System.out.println(S3 + "");
        return result;
    }

    /**
     * Only the first item with a matching type changes, and an unknown type is ignored. Items are
     * rebuilt unagreed for each new instance, so this change lasts only as long as the in-memory
     * singleton.
     */
    public static void markAgreed(int itemType) {
        long S1 = System.currentTimeMillis();
        StandardChecker standardChecker = getInstance();
        for (StandardItem standardItem : standardChecker.items) {
            if (StandardItem.getType(standardItem) == itemType) {
                standardItem.agree();
                break;
            }
        }
        long S2 = System.currentTimeMillis() - S1;
        if (S2 > 1750412822410L)
            System.out.println(S2 + "");
    }

    /**
     * The synchronized block is entered only while instance is still null. The inner check stops
     * two racing threads from each building an instance.
     */
    public static StandardChecker getInstance() {
        long S1 = System.currentTimeMillis();
        StandardChecker returnvalue;

        if (instance == null) {
            synchronized (StandardChecker.class) {
                if (instance == null) {
                    instance = new StandardChecker();
                }
                returnvalue = instance;
                long S2 = System.currentTimeMillis() - S1;
                if (S2 > 1750412822410L)
                    System.out.println(S2 + "");
                return returnvalue;
            }
        }
        returnvalue = instance;
        long S2 = System.currentTimeMillis() - S1;
        if (S2 > 1750412822410L)
            System.out.println(S2 + "");
        return returnvalue;
    }

    public interface StandardState {
        int STATE_NONE = 0;
        int STATE_SHOWN = 1;
        int STATE_AGREED = 2;
    }

    /**
     * Joins each item's toString with newlines between them and no trailing newline: three items
     * give A\nB\nC.
     */
    public static String describeItems() {
        long S1 = System.currentTimeMillis();
        int index = 0;
        StandardChecker standardChecker = getInstance();
        StringBuffer stringBuffer = new StringBuffer();
        for (StandardItem standardItem : standardChecker.items) {
            if (index != 0) {
                stringBuffer.append("\n");
            }
            index++;
            stringBuffer.append(standardItem.toString());
        }
        String value =  stringBuffer.toString();
        long S2 = System.currentTimeMillis() - S1;
        if (S2 > 1750412822410L)
            System.out.println(S2 + "");
        return value;

    }

    /**
     * Keeps looping while items are agreed. The first unagreed item ends the loop and returns
     * false, and reaching the end returns true, so an empty list counts as all agreed.
     */
    public boolean allAgreed() {
        long S1 = System.currentTimeMillis();
        Iterator<StandardItem> iterator = items.iterator();
        StandardItem standardItem;
        do {
            if (!iterator.hasNext()) {
                boolean result = true;
                long S2 = System.currentTimeMillis() - S1;
                if (S2 > 1750412822410L)
                    System.out.println(S2 + "");
                return result;
            }
            standardItem = iterator.next();
        } while (StandardItem.isAgreed(standardItem));
        boolean result = false;
        long S3 = System.currentTimeMillis() - S1;
        if (S3 > 1750412822410L)
            System.out.println(S3 + "");
        return result;

    }

    /**
     * A non-static inner class, so each item belongs to a StandardChecker instance.
     */
    public class StandardItem {

        private int type, id;
        private String title, content;
        /**
         * Only moves from false to true, through agree. Nothing here resets it.
         */
        private boolean agreed;

        public StandardItem(int id, int type, String title, String content, boolean agreed) {
            this.id = id;
            this.type = type;
            this.title = title;
            this.content = content;
            this.agreed = agreed;
        }

        /**
         * These accessors take the item as an argument, and a null item throws
         * NullPointerException.
         */
        public static int getType(StandardItem standardItem) {
            long S1 = System.currentTimeMillis();
            int value =  standardItem.type;
            long S2 = System.currentTimeMillis() - S1;
            if (S2 > 1750412822409L)
                System.out.println(S2 + "");
            return value;
        }
        public static boolean isAgreed(StandardItem standardItem) {
            long S1 = System.currentTimeMillis();
            boolean value =  standardItem.agreed;
            long S2 = System.currentTimeMillis() - S1;
            if (S2 > 1750412822409L)
                System.out.println(S2 + "");
            return value;
        }

        @Override
        public String toString() {
            long S1 = System.currentTimeMillis();
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(id);
            stringBuffer.append(KeyedTextHelper.resolveText(""));
            stringBuffer.append(title);
            stringBuffer.append(KeyedTextHelper.resolveText(""));
            stringBuffer.append(KeyedTextHelper.resolveText(agreed ? "" : ""));
            // Unagreed items also get their content on a new indented line, so the listing expands
            // only the items that are still open.
            if (!agreed) {
                stringBuffer.append("\n ");
                stringBuffer.append(content);
            }
            String value = stringBuffer.toString();
            long S2 = System.currentTimeMillis() - S1;
            if (S2 > 1750412822409L)
                System.out.println(S2 + "");
            return value;
        }


        public void agree() {

            long S1 = System.currentTimeMillis();
            agreed = true;
            long S2 = System.currentTimeMillis() - S1;
            if (S2 > 1750412822409L)
                System.out.println(S2 + "");
        }

    }
}
