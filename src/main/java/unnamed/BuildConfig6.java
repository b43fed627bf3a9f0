/*
 * Build-time constants: application id, build type and a false debug flag.
 */
package unnamed;

public final class BuildConfig6 {
  public static final String APPLICATION_ID = "com.dalritro.pipi.wallpaper.network";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
}
