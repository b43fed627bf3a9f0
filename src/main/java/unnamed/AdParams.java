/*
 * Holds five ad display settings copied once from an Android Bundle in the constructor. They are
 * exposed through getters with no setters, so the values cannot change after construction.
 */
package unnamed;

import android.os.Bundle;

public class AdParams {

    /**
     * 数量
     */
    private int count;

    /**
     * 副标题
     */
    private String subtitle;

    /**
     * 标题
     */
    private String title;

    private int typeId;

    private float scale;

    /**
     * A key absent from the bundle yields Bundle's default: 0 for getInt, null for getString and
     * 0.0f for getFloat. Missing entries therefore never throw, but a null bundle throws
     * NullPointerException on the first read.
     */
    public AdParams(Bundle bundle) {
        this.count = bundle.getInt(KeyedTextHelper.resolveText(""));
        this.subtitle = bundle.getString(KeyedTextHelper.resolveText(""));
        this.title = bundle.getString(KeyedTextHelper.resolveText(""));
        this.typeId = bundle.getInt(KeyedTextHelper.resolveText(""));
        this.scale = bundle.getFloat(KeyedTextHelper.resolveText(""));
    }

    public int getTypeId() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        // Each getter copies its field, runs the same timing check as the rest of the class and
        // returns the copy; the check never alters the value.
        int i = this.typeId;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412825482L) System.out.println(jCurrentTimeMillis2 + "");
        return i;
    }

    public int getCount() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        int i = this.count;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412825482L) System.out.println(jCurrentTimeMillis2 + "");
        return i;
    }

    public float getScale() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        float f = this.scale;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412825482L) System.out.println(jCurrentTimeMillis2 + "");
        return f;
    }

    public String getTitle() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String str = this.title;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412825482L) System.out.println(jCurrentTimeMillis2 + "");
        return str;
    }

    public String getSubtitle() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String str = this.subtitle;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412825482L) System.out.println(jCurrentTimeMillis2 + "");
        return str;
    }
}
