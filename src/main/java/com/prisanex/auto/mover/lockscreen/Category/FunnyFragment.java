package com.prisanex.auto.mover.lockscreen.Category;

/**
 * AbstractFragment's paged grid for the Funny wallpapers.
 */
public class FunnyFragment extends AbstractFragment {
    public FunnyFragment() {
        // Set at construction, before any fragment lifecycle callback can run.
        category = "Funny wallpaper";
    }
}
