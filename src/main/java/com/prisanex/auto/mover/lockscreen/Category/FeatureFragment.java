package com.prisanex.auto.mover.lockscreen.Category;

/**
 * AbstractFragment's paged grid for the Feature wallpapers.
 */
public class FeatureFragment extends AbstractFragment {
    public FeatureFragment() {
        // Set at construction, before any fragment lifecycle callback can run.
        category = "Feature wallpaper";
    }
}
