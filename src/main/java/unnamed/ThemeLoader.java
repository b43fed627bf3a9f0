/*
 * Loads a theme into memory: ThemeData.fromRenderObject copies display settings from a
 * RenderObject and reads six files whose paths derive from the theme entry's file path, storing
 * three layers and three previews. Slots 0, 1 and 2 hold base, middle and top data, and a slot is
 * null when its file was missing or unreadable, so callers check hasLayer or hasPreview first.
 */
package unnamed;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject;

import java.io.File;
import java.io.FileInputStream;

public class ThemeLoader {

    /**
     * Mutable holder whose fields keep Java defaults (false, 0, null) until fromRenderObject or a
     * caller sets them.
     */
    public static class ThemeData {

        /**
         * Indexed 0 base, 1 middle, 2 top; the outer array is fixed at three slots, but each entry
         * can be replaced.
         */
        public final byte[][] layers = new byte[3][];

        public final byte[][] previews = new byte[3][];
        public boolean animated;
        public boolean mirrored;
        public boolean visible;
        /**
         * Theme depth
         */
        public int depth;
        public float[] gyro;
        public String themePath;

        /**
         * The loader argument is not stored; the result matches the no-argument constructor.
         */
        public ThemeData(ThemeLoader loader) {}

        /**
         * Returns the file's bytes, or null when the path does not exist or any exception occurs,
         * which is printed rather than thrown.
         */
        public static byte[] readFile(String path) {
            byte[] data = null;
            try {
                File in = new File(path);
                if (in.exists()) {
                    FileInputStream tempInStream = new FileInputStream(in);
                    // The buffer is sized from the file length and filled by a single read call.
                    data = new byte[(int) in.length()];
                    //noinspection ResultOfMethodCallIgnored
                    tempInStream.read(data);
                    tempInStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        public static ThemeData fromRenderObject(RenderObject renderObject,ThemesListObject themeListObject) {
            ThemeData theme = new ThemeData();
            try {
                // Cloned so later changes to the render object's array do not reach this theme; a
                // null gyro throws here, leaving every field at its default.
                theme.setGyro(renderObject.gyro.clone());
                theme.setVisible(renderObject.fm);
                theme.setMirrored(renderObject.mb);
                // Each path comes from realThemeFile by one string replacement; a missing file
                // gives null for that slot rather than an error.
                byte[] base = readFile(themeListObject.realThemeFile.replace(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")));
                byte[] band = readFile(themeListObject.realThemeFile.replace(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")));
                byte[] head = readFile(themeListObject.realThemeFile.replace(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")));
                byte[] baseSmall = readFile(themeListObject.realThemeFile.replace(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")));
                byte[] bandSmall = readFile(themeListObject.realThemeFile.replace(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")));
                byte[] headSmall = readFile(themeListObject.realThemeFile.replace(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")));
                theme.setAnimated(renderObject.original);
                theme.setDepth(renderObject.depth);
                theme.setThemePath(themeListObject.realThemeFile);
                theme.setBaseLayer(base);
                theme.setMiddleLayer(band);
                theme.setTopLayer(head);
                theme.setPreviewBase(baseSmall);
                theme.setPreviewMid(bandSmall);
                theme.setPreviewTop(headSmall);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
            return theme;
        }

        public void setBaseLayer(byte[] base) {
            this.layers[0] = base;
        }

        public float[] getGyro() {
            return gyro;
        }

        public void setTopLayer(byte[] head) {
            this.layers[2] = head;
        }

        public byte[] getLayer(int target) {
            return layers[target];
        }

        public byte[] getPreview(int target) {
            return previews[target];
        }

        public void setGyro(float[] gyro) {
            this.gyro = gyro;
        }

        /**
         * False for a null or empty slot; target outside 0 to 2 makes the array access throw.
         */
        public boolean hasLayer(int target) {
            return layers[target] != null && layers[target].length > 0;
        }

        public void setPreviewMid(byte[] bandSmall) {
            this.previews[1] = bandSmall;
        }

        public void setAnimated(boolean original) {
            this.animated = original;
        }

        /**
         * Same rule as hasLayer, applied to previews.
         */
        public boolean hasPreview(int target) {
            return previews[target] != null && previews[target].length > 0;
        }

        public void setPreviewBase(byte[] baseSmall) {
            this.previews[0] = baseSmall;
        }

        public void setMirrored(boolean multiBackground) {
            this.mirrored = multiBackground;
        }

        public void setVisible(boolean fullMode) {
            this.visible = fullMode;
        }

        public void setDepth(int depth) {
            this.depth = depth;
        }

        public void setPreviewTop(byte[] headSmall) {
            this.previews[2] = headSmall;
        }

        public void setThemePath(String realThemeFile) {
            this.themePath = realThemeFile;
        }

        public void setMiddleLayer(byte[] band) {
            this.layers[1] = band;
        }

        public ThemeData() {}
    }
}
