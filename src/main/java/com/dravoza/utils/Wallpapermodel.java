package com.dravoza.utils;

/**
 * An image of a list: its path (a Uri string) and whether it lies in the assets.
 */
public class Wallpapermodel {
    String path;
    boolean fromAssets;

    public Wallpapermodel(String path, boolean isfromAssets) {
        this.path = path;
        fromAssets = isfromAssets;
    }

    public String getPath() {
        return path;
    }

    public boolean isFromAssets() {
        return fromAssets;
    }
}
