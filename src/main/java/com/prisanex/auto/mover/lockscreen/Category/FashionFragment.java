package com.prisanex.auto.mover.lockscreen.Category;

/**
 * AbstractFragment's paged grid for the Fashion wallpapers.
 */
public class FashionFragment extends AbstractFragment {
    public FashionFragment() {
        // Set at construction, before any fragment lifecycle callback can run.
        category = "Fashion wallpaper";
    }
}
