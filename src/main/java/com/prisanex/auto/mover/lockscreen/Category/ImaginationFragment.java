package com.prisanex.auto.mover.lockscreen.Category;

/**
 * AbstractFragment's paged grid for the Imagination wallpapers.
 */
public class ImaginationFragment extends AbstractFragment {
    public ImaginationFragment() {
        // Set at construction, before any fragment lifecycle callback can run.
        category = "Imagination wallpaper";
    }
}
