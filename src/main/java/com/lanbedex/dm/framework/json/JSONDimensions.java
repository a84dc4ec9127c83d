package com.lanbedex.dm.framework.json;

/**
 * A width and a height in pixels, as the configuration gives the drawing canvas size.
 */
public class JSONDimensions {

    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
