/*
 * Holds the mutable state of one ad slot: identifiers, a loaded AdData3 response, the host
 * ViewGroup, a size array, a counter, JSON extras and the paused, closed, ready, enabled, loading,
 * shown and failed flags. Callers drive it mostly through plain getters and setters. markShown,
 * mergeExtras and clearExtras manage the extras object, and copy builds a second holder that
 * shares, rather than duplicates, the referenced objects. While extras is non-null at copy time,
 * JSON changes made through one holder are seen through the other. No method synchronizes, so
 * callers on several threads must coordinate access themselves.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class AdState2 {
    private boolean paused = false;
    private boolean closed = false;
    private boolean ready = false;
    /**
     * Has no initializer, so it starts false under Java defaults like the flags above.
     */
    private boolean enabled;

    private String adUnitId;
    private String placement;
    /**
     * Kept and returned as the same reference passed to setAdData; this class never clones it.
     */
    private AdData3 adData;
    private ViewGroup container;
    /**
     * Null until markShown creates it or mergeExtras adopts one, and null again after clearExtras.
     */
    private JSONObject extras;
    /**
     * The caller's array is stored as given, so later writes to its elements change what
     * getDimensions returns.
     */
    private int[] dimensions;
    /**
     * No range check: setCount stores any int, including negatives.
     */
    private int count = 0;
    private boolean loading = false;
    private boolean shown = false;
    private boolean failed = false;

    public boolean isEnabled() {
        // Reads the clock before and after the field access and prints the difference only when it
        // exceeds the fixed threshold; the same wrapper surrounds every method below and never
        // changes the returned value.
        long startTime = System.currentTimeMillis();
        boolean returnValue = enabled;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822142L) {
            System.out.println((endTime - startTime) + "");
        }
        return returnValue;
    }

    public AdData3 getAdData() {
        long startTime = System.currentTimeMillis();
        AdData3 returnValue = adData;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822142L) {
            System.out.println((endTime - startTime) + "");
        }
        return returnValue;
    }

    public String getAdUnitId() {
        long startTime = System.currentTimeMillis();
        String returnValue = adUnitId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822142L) {
            System.out.println((endTime - startTime) + "");
        }
        return returnValue;
    }

    public void setLoading(boolean loading) {
        long startTime = System.currentTimeMillis();
        this.loading = loading;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822143L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public String getPlacement() {
        long startTime = System.currentTimeMillis();
        String returnValue = placement;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822142L) {
            System.out.println((endTime - startTime) + "");
        }
        return returnValue;
    }

    public void setReady(boolean ready) {
        long startTime = System.currentTimeMillis();
        this.ready = ready;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822143L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public int getCount() {
        long startTime = System.currentTimeMillis();
        int returnValue = count;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822142L) {
            System.out.println((endTime - startTime) + "");
        }
        return returnValue;
    }

    public void setAdUnitId(String adUnitId) {
        long startTime = System.currentTimeMillis();
        this.adUnitId = adUnitId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822143L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public JSONObject getExtras() {
        long startTime = System.currentTimeMillis();
        JSONObject returnValue = extras;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822142L) {
            System.out.println((endTime - startTime) + "");
        }
        return returnValue;
    }

    /**
     * Adds a true entry to extras under a key resolved at call time; the shown field is not
     * touched here and changes only through setShown.
     */
    public void markShown() {
        long startTime = System.currentTimeMillis();
        // Creating the object lazily means markShown still works after clearExtras, leaving a
        // fresh object that holds only this entry.
        if (extras == null) {
            extras = new JSONObject();
        }
        try {
            // put replaces any earlier value under the same key, so repeated calls leave a single
            // entry.
            extras.put(KeyedTextHelper.resolveText(""), true);
        } catch (JSONException e) {
            // The exception is printed and swallowed, so the method returns normally and extras
            // may then lack the entry.
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822142L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public boolean isPaused() {
        long startTime = System.currentTimeMillis();
        boolean returnValue = paused;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822142L) {
            System.out.println((endTime - startTime) + "");
        }
        return returnValue;
    }

    public void setFailed(boolean failed) {
        long startTime = System.currentTimeMillis();
        this.failed = failed;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822143L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public void setDimensions(int[] dimensions) {
        long startTime = System.currentTimeMillis();
        this.dimensions = dimensions;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822143L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public void setEnabled(boolean enabled) {
        long startTime = System.currentTimeMillis();
        this.enabled = enabled;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822143L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public boolean isShown() {
        long startTime = System.currentTimeMillis();
        boolean returnValue = shown;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822142L) {
            System.out.println((endTime - startTime) + "");
        }
        return returnValue;
    }

    public void setPlacement(String placement) {
        long startTime = System.currentTimeMillis();
        this.placement = placement;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822143L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public ViewGroup getContainer() {
        long startTime = System.currentTimeMillis();
        ViewGroup returnValue = container;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822142L) {
            System.out.println((endTime - startTime) + "");
        }
        return returnValue;
    }

    public boolean isFailed() {
        long startTime = System.currentTimeMillis();
        boolean returnValue = failed;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822142L) {
            System.out.println((endTime - startTime) + "");
        }
        return returnValue;
    }

    public int[] getDimensions() {
        long startTime = System.currentTimeMillis();
        int[] returnValue = dimensions;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822142L) {
            System.out.println((endTime - startTime) + "");
        }
        return returnValue;
    }

    public void setClosed(boolean closed) {
        long startTime = System.currentTimeMillis();
        this.closed = closed;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822143L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public void setShown(boolean shown) {
        long startTime = System.currentTimeMillis();
        this.shown = shown;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822143L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public void setContainer(ViewGroup container) {
        long startTime = System.currentTimeMillis();
        this.container = container;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822142L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public boolean isLoading() {
        long startTime = System.currentTimeMillis();
        boolean returnValue = loading;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822142L) {
            System.out.println((endTime - startTime) + "");
        }
        return returnValue;
    }

    public void setAdData(AdData3 resp) {
        long startTime = System.currentTimeMillis();
        adData = resp;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822143L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Builds a new AdState2 and assigns fields one by one; any field not assigned below keeps the
     * default of a new instance. container, dimensions, adData and extras are copied as
     * references, so both holders point at the same objects.
     */
    @NonNull
    public AdState2 copy() {
        long startTime = System.currentTimeMillis();
        AdState2 returnValue;
        AdState2 temp = new AdState2();
        temp.container = container;
        temp.enabled = enabled;
        temp.paused = paused;
        temp.ready = ready;
        temp.placement = placement;
        // Both holders share one int array, so a write to an element shows through each of them.
        temp.dimensions = dimensions;
        temp.count = count;
        temp.adData = adData;
        temp.loading = loading;
        temp.adUnitId = adUnitId;
        temp.shown = shown;
        temp.failed = failed;
        // Both holders share one JSONObject, so markShown on either adds its entry to that object
        // until a side drops its own reference with clearExtras.
        temp.extras = extras;
        returnValue = temp;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822142L) {
            System.out.println((endTime - startTime) + "");
        }
        return returnValue;
    }

    public boolean isReady() {
        long startTime = System.currentTimeMillis();
        boolean returnValue = ready;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822142L) {
            System.out.println((endTime - startTime) + "");
        }
        return returnValue;
    }

    /**
     * There are two cases. With no extras yet, the argument object itself becomes extras, so later
     * markShown calls write into the caller's object, and a null argument keeps extras null.
     * Otherwise both objects go to DeviceInfoReporter.copyJson, with the incoming one first and
     * the current extras second.
     */
    public void mergeExtras(JSONObject extra) {
        long startTime = System.currentTimeMillis();
        if (extras == null) {
            extras = extra;
        } else {
            DeviceInfoReporter.copyJson(extra, extras);
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822142L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public void setCount(int count) {
        long startTime = System.currentTimeMillis();
        this.count = count;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822143L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public void setPaused(boolean paused) {
        long startTime = System.currentTimeMillis();
        this.paused = paused;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822143L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public boolean isClosed() {
        long startTime = System.currentTimeMillis();
        boolean returnValue = closed;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822142L) {
            System.out.println((endTime - startTime) + "");
        }
        return returnValue;
    }

    /**
     * Drops only this holder's reference; a copy made earlier still holds the old object.
     */
    public void clearExtras() {
        long startTime = System.currentTimeMillis();
        extras = null;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822142L) {
            System.out.println((endTime - startTime) + "");
        }
    }
}
