/*
 * Compile-time build constants: debug flag off, release build type, package name.
 */
package unnamed;

public final class BuildInfo2 {
    public static final boolean debugEnabled = false;
    public static final String buildType = "release";
    public static final String packageName = "com.dalritro.pipi.wallpaper.utils";
}
