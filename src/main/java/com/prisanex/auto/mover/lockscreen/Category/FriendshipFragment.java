package com.prisanex.auto.mover.lockscreen.Category;

/**
 * AbstractFragment's paged grid for the Friendship wallpapers.
 */
public class FriendshipFragment extends AbstractFragment {
    public FriendshipFragment() {
        // Set at construction, before any fragment lifecycle callback can run.
        category = "Friendship wallpaper";
    }
}
