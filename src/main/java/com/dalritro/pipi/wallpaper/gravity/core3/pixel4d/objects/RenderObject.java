/*
 * Holds one theme's settings as public fields, filled in one of two ways: from built-in defaults
 * (optionally with a supplied ex string), or by reading a JSONObject field by field with the opt
 * getters. Each JSON key comes from KeyedTextHelper.resolveText. Instances are Serializable, and
 * toString builds a one-line text dump of most fields.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.KeyedTextHelper;

/**
 * Theme properties
 */
public class RenderObject implements Serializable {

    public String themeName;
    public String themeDesc;
    public boolean allowZoomAnimation;
    public float[] gyro;
    public String ex;
    public int depth;
    public boolean fm;
    public String getFrom;
    public int mVersion;
    public boolean mb;
    /**
     * Fixes the serialization stream identifier instead of letting Java derive one from the class
     * shape, so stored instances are checked against this exact value when read back.
     */
    public static final long serialVersionUID = 3741669080426329793L;
    public boolean original;

    public RenderObject(String ex) {
        themeName = KeyedTextHelper.resolveText("");
        themeDesc = KeyedTextHelper.resolveText("");
        allowZoomAnimation = true;
        // Three-element default for gyro; only the non-JSON constructors set it.
        gyro = new float[]{0.4f, 0.2f, 0.05f};
        this.ex = null;
        this.ex = ex;
    }

    @Override
    public String toString() {
        // Fields appear in a fixed order, each after a label from resolveText. depth and original
        // are left out, and a null gyro prints as "null" through Arrays.toString.
        return KeyedTextHelper.resolveText("") + themeName + "'" + KeyedTextHelper.resolveText("") + themeDesc + "'" + KeyedTextHelper.resolveText("") + getFrom + "'" + KeyedTextHelper.resolveText("") + allowZoomAnimation + KeyedTextHelper.resolveText("") + Arrays.toString(gyro) + KeyedTextHelper.resolveText("") + ex + "'" + KeyedTextHelper.resolveText("") + mVersion + KeyedTextHelper.resolveText("") + mb + KeyedTextHelper.resolveText("") + fm + "}";
    }

    // Fields missing from the JSON keep their Java defaults (gyro stays null without its array)
    public RenderObject(JSONObject jsonObject) {
        original = jsonObject.optBoolean(KeyedTextHelper.resolveText(""));
        allowZoomAnimation = jsonObject.optBoolean(KeyedTextHelper.resolveText(""));
        depth = jsonObject.optInt(KeyedTextHelper.resolveText(""));
        // optString gives an empty string rather than null when the key is absent, so ex, getFrom,
        // themeDesc and themeName are never null after this constructor.
        ex = jsonObject.optString(KeyedTextHelper.resolveText(""));
        fm = jsonObject.optBoolean(KeyedTextHelper.resolveText(""));
        getFrom = jsonObject.optString(KeyedTextHelper.resolveText(""));
        JSONArray array = jsonObject.optJSONArray(KeyedTextHelper.resolveText(""));
        if(array!=null){
            // The length comes from the JSON, so gyro can have any size, including zero, rather
            // than the three entries the other constructors set.
            gyro = new float[array.length()];
            for (int i = 0; i < array.length(); i++) {
                // optDouble yields NaN for an entry that is not a number, and the cast keeps NaN,
                // so [0.5, "x"] becomes {0.5f, NaN}.
                gyro[i] = (float) array.optDouble(i);
            }
        }

        mVersion = jsonObject.optInt(KeyedTextHelper.resolveText(""));
        mb = jsonObject.optBoolean(KeyedTextHelper.resolveText(""));
        themeDesc = jsonObject.optString(KeyedTextHelper.resolveText(""));
        themeName = jsonObject.optString(KeyedTextHelper.resolveText(""));
    }

    /**
     * Same defaults as the String constructor, except that ex stays null.
     */
    public RenderObject() {
        themeName = KeyedTextHelper.resolveText("");
        themeDesc = KeyedTextHelper.resolveText("");
        allowZoomAnimation = true;
        gyro = new float[]{0.4f, 0.2f, 0.05f};
        ex = null;
    }


}
