package com.prisanex.auto.mover.lockscreen.Category;

/**
 * AbstractFragment's paged grid for the Seasons wallpapers.
 */
public class SeasonsFragment extends AbstractFragment {
    public SeasonsFragment() {
        // Set at construction, before any fragment lifecycle callback can run.
        category = "Seasons wallpaper";
    }
}
