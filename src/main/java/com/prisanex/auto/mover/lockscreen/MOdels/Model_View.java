package com.prisanex.auto.mover.lockscreen.MOdels;

/**
 * One row of the most-viewed list, read with Gson: the image URL, its view count as text, and the
 * category it is sold or counted under ("paid", "free" or a category name).
 */
public class Model_View {
    /**
     * No constructor; Gson fills these fields by name from the JSON.
     */
    private String image;
    private String count;
    private String price;

    public String getImage() {
        return image;
    }

    public String getCount() {
        return count;
    }

    public String getPrice() {
        return price;
    }
}
