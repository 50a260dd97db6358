package com.prisanex.auto.mover.lockscreen.Category;

/**
 * AbstractFragment's paged grid for the Cars wallpapers.
 */
public class CarsFragment extends AbstractFragment {
    public CarsFragment() {
        // Set at construction, before any fragment lifecycle callback can run.
        category = "Cars wallpaper";
    }
}
