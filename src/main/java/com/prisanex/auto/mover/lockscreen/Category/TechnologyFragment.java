package com.prisanex.auto.mover.lockscreen.Category;

/**
 * AbstractFragment's paged grid for the Technology wallpapers.
 */
public class TechnologyFragment extends AbstractFragment {
    public TechnologyFragment() {
        // Set at construction, before any fragment lifecycle callback can run.
        category = "Technology wallpaper";
    }
}
