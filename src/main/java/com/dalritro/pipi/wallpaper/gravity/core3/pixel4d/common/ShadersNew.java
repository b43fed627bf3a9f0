/*
 * Supplies six text constants named as vertex and fragment shader sources, grouped by name into
 * Simple, Vid and 4D pairs. Each string is produced once, during class initialization, by passing
 * an encoded literal to KeyedTextHelper.resolveText. The getters return that stored result without
 * further work. Callers reach them through the INSTANCE singleton. Because the getters read the
 * static fields at call time, creating INSTANCE before the strings are assigned does not matter
 * once initialization has finished.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.common;

import androidx.annotation.Keep;

import unnamed.KeyedTextHelper;

@Keep
public final class ShadersNew {

    /**
     * The getters are instance methods, so callers go through this shared object; the field is not
     * final and can be reassigned.
     */
    public static ShadersNew INSTANCE = new ShadersNew();
    private static String SimpleVertexShader = KeyedTextHelper.resolveText("WF9bU1tHWRNeVkAZEUd4YmV5UkdFXVUKOFRAQUZaUUJASBFEUFcBFFJjWEdERVtaWg4+UkdDRkRTR0FRFUJWUAUUTGVXTUBARlZwWFtfVQk/QlRGSlpZUw1HV1YGFUJnVk9AWENXdltaRlcIPUJCWFYVWVRdXRseFFY7EhVTWWtjXERdWVhdWxQIFEZ+YWRgUEZHXU0UGRNWZEJCW0FdWloIORcUW2VXTUBARlZwWFtfVRIIFFRgVktDQV9UcVpbR1AIOUo+");
    private static String SimpleFragmentShader = KeyedTextHelper.resolveText("XUNXVl1GXVxdF1xEVlpFFFNYXFJDDydHU0dNXFpUE0FRTgMSQ2BQTEdGRVFuXl1HUA4+Rl1eUkJDXxVHVFlDX1JGH3USRmBQTEdGRVEWO0RaXVEUXlJeWgUYEk4+FRRUX2hyX1BVdltZW0ETChRZVEpBQUdRAXcfR3lUSkFBR1EfE0FgSElGQEZQd1xcRVAECjhcUh1TX2xxRkxWcVpYWkYdUhcJEBECGwQcT1daRFdMQ1YOST9JOQ==");
    /**
     * Receives the same encoded argument as SimpleVertexShader, so the video vertex source is
     * resolved from identical input.
     */
    private static String mVertexShaderVid = KeyedTextHelper.resolveText("WF9bU1tHWRNeVkAZEUd4YmV5UkdFXVUKOFRAQUZaUUJASBFEUFcBFFJjWEdERVtaWg4+UkdDRkRTR0FRFUJWUAUUTGVXTUBARlZwWFtfVQk/QlRGSlpZUw1HV1YGFUJnVk9AWENXdltaRlcIPUJCWFYVWVRdXRseFFY7EhVTWWtjXERdWVhdWxQIFEZ+YWRgUEZHXU0UGRNWZEJCW0FdWloIORcUW2VXTUBARlZwWFtfVRIIFFRgVktDQV9UcVpbR1AIOUo+");
    private static String mFragmentShaderVid = KeyedTextHelper.resolveText("DlRKQVFbR1pcWRRqfW16cWZrdnR7a0RcU1JRalFLR1JGQ1BeFQ4VRlZCQl1fVDhFRlBXWkBeW0MRWlxTXUQTVVtbTEUJP0JURkpaWVMNR1dWBhVCZ1ZPQFhDV3ZbWkZXCD1BQ1hUWkZYFEBSWkRBVEBwTEFRQV1WWGJ0YRVHYVFLR0JGSAo4Q1tcUBNeVl1DGRsVTz8UE1Rba2tDU1J3WlhcQRcJDUVXTUBARlYBcxxeZVdNQEBGVh8XQnlUSkFBR1FwXFhGSRgJP0k/");
    private static String VertexShader4D = KeyedTextHelper.resolveText("WF9bU1tHWRNeVkAZEUd4YmV5UkdFXVUKOFRAQUZaUUJASBFEUFcBFFJjWEdERVtaWg4+UkdDRkRTR0FRFUJWUAUUTGVXTUBARlZwWFtfVQk/QlRGSlpZUw1HV1YGFUJnVk9AWENXdltaRlcIPUJMQ0tcWlIURVZUBg1cdUxGWg85RVhdSRFfVF1bHBoTTD4NEVVZa2VbQFpDXUJfEggUQHllY3pVWUNbTRQfFFJjWEdERVtaWg4+ExNBYEhJRkBGUHdcXEVQDQwSVGBQTEdGRVFuXl1HUA4+Tjk=");
    private static String FragmentShader4D = KeyedTextHelper.resolveText("XUNXVl1GXVxdF1xEVlpFFFNYXFJDDydHU0dNXFpUE0FRTgMSQ2BQTEdGRVFuXl1HUA4+Rl1eUkJDXxVHVFlDX1JGH3USRmBQTEdGRVEWO0dbXVNbQV4XR0xcQllRRwZ3E1FgSElGQEZQDzlGWV1LXkBYFENRUAEXWWpIQFoPP0JcWlMUQFBbWxwcFEg5FxRbVFEBFFhVQ3BYWEJDEggUQVFLR0JGSAN2HVJhUUtHQkZIHRJDYFBMR0ZFUW5eXUdQHA85ExdCSFIAFVBcR0NfVldIXFdbQBUJE0VSVx8ZX3JNR1sTGRccBVxTRXdaWFxBGVMNHBIFGgAdExkXBgMBGxwUDj4TE1BYcndAVFN2W19cRRQQEUZQTEFBQVYFcAVCZlBMQUFBVhsUW2VXTUBARlZwWFtfVRlRXUZEX1JUUUBUXEEdDj5aVR9TQW50R1VSd1xfWEYDUBIICRUEHQMeT0lYQVZVR1AITj1JJw==");

    /**
     * Returns the value resolved during class initialization; no resolution happens per call.
     */
    public final String getFragmentShader4D() {
        return FragmentShader4D;
    }

    public final String getMFragmentShaderVid() {
        return mFragmentShaderVid;
    }

    public final String getMVertexShaderVid() {
        return mVertexShaderVid;
    }

    public final String getSimpleFragmentShader() {
        return SimpleFragmentShader;
    }

    public final String getSimpleVertexShader() {
        return SimpleVertexShader;
    }

    public final String getVertexShader4D() {
        return VertexShader4D;
    }
}
