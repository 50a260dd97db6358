package com.prisanex.auto.mover.lockscreen.Category;

/**
 * AbstractFragment's paged grid for the Quotes wallpapers.
 */
public class QuotesFragment extends AbstractFragment {
    public QuotesFragment() {
        // Set at construction, before any fragment lifecycle callback can run.
        category = "Quotes wallpaper";
    }
}
