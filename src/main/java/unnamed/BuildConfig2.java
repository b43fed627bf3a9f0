package unnamed;

/**
 * Fixed build constants: a release build with debugging off, plus a version code, version name and
 * adapter package name.
 */
public final class BuildConfig2 {
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 30931;
    public static final String BUILD_TYPE = "release";
    public static final String ADAPTER_PACKAGE = "com.talratra.guang.adsource.baidusource";
    public static final String VERSION_NAME = "3.9.3.1";
}
