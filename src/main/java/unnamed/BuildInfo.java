/*
 * Compile-time constants for this build: a debug flag fixed to false, a numeric version code with
 * its dotted name, the build type and a source package name.
 */
package unnamed;

public final class BuildInfo {

    /**
     * 是否是调试版本
     */
    public static final boolean DEBUG = false;

    /**
     * 版本号
     */
    public static final int VERSION_CODE = 30930;

    /**
     * 版本名
     */
    public static final String VERSION_NAME = "3.9.3.0";

    /**
     * 编译类型
     */
    public static final String BUILD_TYPE = "release";

    /**
     * 源码包名
     */
    public static final String SOURCE_PACKAGE = "com.example.adsource.kuaishousource";
}
