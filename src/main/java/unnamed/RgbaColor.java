/*
 * Colour value that defaults to opaque black, red, green and blue 0 and alpha 1, with channel
 * storage in ColorBase.
 */
package unnamed;

/**
 * 色彩对象，默认值为 (0, 0, 0, 1)
 *
 */
public class RgbaColor extends ColorBase {

    public RgbaColor() {
        super();
        new ColorBase();
        new ColorHelper();
        // Runs after super so these defaults replace whatever the ColorBase constructor set.
        initDefaults();
    }

    private void initDefaults() {
        setRed(0f);
        setGreen(0f);
        setBlue(0f);
        setAlpha(1f);
    }

    @Override
    public String toString() {
        // Builds text from the channels in red, green, blue, alpha order, each separated by a
        // label from LabelResolver.
        StringBuilder sb = new StringBuilder();
        sb.append(LabelResolver.resolveLabel(""));
        sb.append(getRed());
        sb.append(LabelResolver.resolveLabel(""));
        sb.append(getGreen());
        sb.append(LabelResolver.resolveLabel(""));
        sb.append(getBlue());
        sb.append(LabelResolver.resolveLabel(""));
        sb.append(getAlpha());
        sb.append(LabelResolver.resolveLabel(""));
        return sb.toString();
    }
}
