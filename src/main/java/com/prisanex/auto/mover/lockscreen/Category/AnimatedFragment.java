package com.prisanex.auto.mover.lockscreen.Category;

/**
 * AbstractFragment's paged grid for the Animated wallpapers.
 */
public class AnimatedFragment extends AbstractFragment {
    public AnimatedFragment() {
        // Set at construction, before any fragment lifecycle callback can run.
        category = "Animated wallpaper";
    }
}
