package unnamed;

public final class SdkBuildConfig {

  /** Whether to enable debug mode. */
  public static final boolean DEBUG = false;

  /** The application ID of the SDK. */
  public static final String APPLICATION_ID = "com.talratra.guang.support";

  /**
   * Predefined build type.
   */
  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME = "3.10.0.3";

  public static final int VERSION_CODE = 31003;
}
