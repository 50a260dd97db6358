package com.prisanex.auto.mover.lockscreen.Category;

/**
 * AbstractFragment's paged grid for the Animal wallpapers.
 */
public class AnimalFragment extends AbstractFragment {
    public AnimalFragment() {
        // Set at construction, before any fragment lifecycle callback can run.
        category = "Animal wallpaper";
    }
}
