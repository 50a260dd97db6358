package com.prisanex.auto.mover.lockscreen.Category;

/**
 * AbstractFragment's paged grid for the Boys wallpapers.
 */
public class BoysFragment extends AbstractFragment {
    public BoysFragment() {
        // Set at construction, before any fragment lifecycle callback can run.
        category = "Boys wallpaper";
    }
}
