package com.prisanex.auto.mover.lockscreen.Category;

/**
 * AbstractFragment's paged grid for the Love wallpapers.
 */
public class LoveFragment extends AbstractFragment {
    public LoveFragment() {
        // Set at construction, before any fragment lifecycle callback can run.
        category = "Love wallpaper";
    }
}
