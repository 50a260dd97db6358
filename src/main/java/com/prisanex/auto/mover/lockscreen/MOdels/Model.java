package com.prisanex.auto.mover.lockscreen.MOdels;

/**
 * One server wallpaper: its image URL and the category it was listed under. Plain fields, so Gson
 * can store and read back lists of them.
 */
public class Model {
    /**
     * Gson matches these by field name, so renaming one breaks the stored lists.
     */
    private String image;
    private String category;

    public Model(String image, String category) {
        this.image = image;
        this.category = category;
    }

    public String getImage() {
        return image;
    }

    public String getCategory() {
        return category;
    }
}
