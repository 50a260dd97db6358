package com.prisanex.auto.mover.lockscreen.Category;

/**
 * AbstractFragment's paged grid for the City wallpapers.
 */
public class CityFragment extends AbstractFragment {
    public CityFragment() {
        // Set at construction, before any fragment lifecycle callback can run.
        category = "City wallpaper";
    }
}
