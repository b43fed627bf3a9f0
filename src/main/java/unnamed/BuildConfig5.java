package unnamed;

public final class BuildConfig5 {
  public static final boolean DEBUG = false;

  // Library Package name
  public static final String LIBRARY_PACKAGE_NAME = "dev.utils";

  // Library Version Code
  public static final int VERSION_CODE = 135;

  // Library Version Name 1.3.5
  public static final String VERSION_NAME = "1.3.5";

  public static final String DEPENDENCY_VERSION = "2.2.8";

  // Library Build Type
  public static final String BUILD_TYPE = "release";

  public static final int BUILD_NUMBER = 228;
}
