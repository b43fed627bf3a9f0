package android.app.wallpaper;

/**
 * Test-host stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 type in its
 * method signatures, and android-all 15 (SDK 35, the tests' SDK) lacks it, so WallpaperManager could
 * not even initialise. Only the type is needed; nothing here is called.
 */
public final class WallpaperDescription {
}
