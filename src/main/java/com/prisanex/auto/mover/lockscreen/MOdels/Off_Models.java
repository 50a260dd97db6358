package com.prisanex.auto.mover.lockscreen.MOdels;

import android.graphics.Bitmap;

/**
 * One wallpaper held in memory as a bitmap, with its type ("free" for the bundled ones).
 */
public class Off_Models {
    /**
     * Holds the decoded Bitmap itself, so each instance keeps its pixels in memory.
     */
    private Bitmap image;
    private String type;

    public Off_Models(Bitmap image, String type) {
        this.image = image;
        this.type = type;
    }

    public Bitmap getImage() {
        return image;
    }
}
