package com.prisanex.auto.mover.lockscreen.Category;

/**
 * AbstractFragment's paged grid for the Girls wallpapers.
 */
public class GirlsFragment extends AbstractFragment {
    public GirlsFragment() {
        // Set at construction, before any fragment lifecycle callback can run.
        category = "Girls wallpaper";
    }
}
