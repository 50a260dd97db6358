package com.prisanex.auto.mover.lockscreen.Category;

/**
 * AbstractFragment's paged grid for the Nature wallpapers.
 */
public class NatureFragment extends AbstractFragment {
    public NatureFragment() {
        // Set at construction, before any fragment lifecycle callback can run.
        category = "Nature wallpaper";
    }
}
