package com.prisanex.auto.mover.lockscreen.Category;

/**
 * AbstractFragment's paged grid for the Smoke wallpapers.
 */
public class SmokeFragment extends AbstractFragment {
    public SmokeFragment() {
        // Set at construction, before any fragment lifecycle callback can run.
        category = "Smoke wallpaper";
    }
}
