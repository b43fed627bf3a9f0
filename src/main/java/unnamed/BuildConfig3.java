/*
 * Build constants: release type with debug off, the source package name, and the version code and
 * name.
 */
package unnamed;

public final class BuildConfig3 {
    public static final String BUILD_TYPE = "release";

    public static final boolean IS_DEBUG = false;
    public static final String SOURCE_PACKAGE = "com.talratra.guang.adsource.csjsource";
    public static final int VERSION_CODE = 30930;
    public static final String VERSION_NAME = "3.9.3.0";
}
