/*
 * Fixed settings for a release build, set at compile time: debugging is off, and the build type
 * and application id are constants.
 */
package unnamed;

/**
 * 构建时常量
 */
public final class BuildConstants {

	public static final boolean DEBUG_ENABLED = false;

	/**
	 * 构建类型
	 */
	public static final String BUILD_TYPE = "release";

	public static final String APPLICATION_ID = "com.example.wallpaper.textlock";

}
