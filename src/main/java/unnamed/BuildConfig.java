package unnamed;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String VERSION_NAME = "3.3.0";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final String TRANSFORMATIONS_PACKAGE = "jp.wasabeef.glide.transformations";
  public static final int VERSION_CODE = 201;
}
