package com.prisanex.auto.mover.lockscreen.Category;

/**
 * AbstractFragment's paged grid for the Flowers wallpapers.
 */
public class FlowersFragment extends AbstractFragment {
    public FlowersFragment() {
        // Set at construction, before any fragment lifecycle callback can run.
        category = "Flowers wallpaper";
    }
}
