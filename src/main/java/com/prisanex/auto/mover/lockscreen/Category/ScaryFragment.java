package com.prisanex.auto.mover.lockscreen.Category;

/**
 * AbstractFragment's paged grid for the Scary wallpapers.
 */
public class ScaryFragment extends AbstractFragment {
    public ScaryFragment() {
        // Set at construction, before any fragment lifecycle callback can run.
        category = "Scary wallpaper";
    }
}
