package com.gardavik.minesweeperandroid;

/**
 * A board size in tiles: width is the number of columns, height the number of rows.
 */
public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * @return The size in the same HxW format as {@link GameSettings#sizeString()}, e.g. 8x12.
     */
    @Override
    public String toString() {
        return height + "x" + width;
    }
}
