package com.prisanex.auto.mover.lockscreen.Category;

/**
 * AbstractFragment's paged grid for the Antique wallpapers.
 */
public class AntiqueFragment extends AbstractFragment {
    public AntiqueFragment() {
        // Set at construction, before any fragment lifecycle callback can run.
        category = "Antique wallpaper";
    }
}
