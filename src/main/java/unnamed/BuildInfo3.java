/*
 * Fixed build constants: a release build type with debugging turned off.
 */
package unnamed;

public final class BuildInfo3 {
  public static final String LIBRARY_PACKAGE_NAME = "top.zibin.luban";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
}
