package com.prisanex.auto.mover.lockscreen.Category;

/**
 * AbstractFragment's paged grid for the Birds wallpapers.
 */
public class BirdsFragment extends AbstractFragment {
    public BirdsFragment() {
        // Set at construction, before any fragment lifecycle callback can run.
        category = "Birds wallpaper";
    }
}
