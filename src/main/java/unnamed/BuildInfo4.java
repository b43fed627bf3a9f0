/*
 * Fixed constants for a release, non-debug build: the version code and name, the build type and
 * the ad source package.
 */
package unnamed;

public final class BuildInfo4 {
    public static final boolean debug = false;
    public static final int versionCode = 30931;
    public static final String buildType = "release";
    public static final String adSourcePackage = "com.talratra.guang.adsource.gdtsource";
    public static final String versionName = "3.9.3.1";
}
