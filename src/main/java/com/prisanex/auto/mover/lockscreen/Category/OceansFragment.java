package com.prisanex.auto.mover.lockscreen.Category;

/**
 * AbstractFragment's paged grid for the Oceans wallpapers.
 */
public class OceansFragment extends AbstractFragment {
    public OceansFragment() {
        // Set at construction, before any fragment lifecycle callback can run.
        category = "Oceans wallpaper";
    }
}
