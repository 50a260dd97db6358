package com.prisanex.auto.mover.lockscreen.Category;

/**
 * AbstractFragment's paged grid for the Autumn wallpapers.
 */
public class AutumnFragment extends AbstractFragment {
    public AutumnFragment() {
        // Set at construction, before any fragment lifecycle callback can run.
        category = "Autumn wallpaper";
    }
}
