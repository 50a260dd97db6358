package com.prisanex.auto.mover.lockscreen.Category;

/**
 * AbstractFragment's paged grid for the Colorful wallpapers.
 */
public class ColorfulFragment extends AbstractFragment {
    public ColorfulFragment() {
        // Set at construction, before any fragment lifecycle callback can run.
        category = "Colorful wallpaper";
    }
}
