package android.app.wallpaper;

/**
 * Host stand-in: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class in its
 * methods, and the SDK 35 android-all jar lacks it, so the shadow can't load without it.
 */
public final class WallpaperDescription {
}
