/*
 * Mutable holder for a banner entry: an id, a names string, a path and a fromAssets flag, all set
 * by the constructor and changeable later through setters.
 */
package com.dravoza.model;

public class BannerModel {
    String id;
    String names;
    String path;
    boolean fromAssets;

    /**
     * Arguments arrive as id, path, names, so path comes before names, unlike the field order;
     * swapping the two still compiles because both are strings.
     */
    public BannerModel(String id, String path, String names, boolean isfromAssets) {

        this.path = path;
        this.id = id;
        this.names = names;
        fromAssets = isfromAssets;
    }

    public boolean isFromAssets() {
        return fromAssets;
    }

    public String getId() {
        return id;
    }

    public void setFromAssets(boolean fromAssets) {
        this.fromAssets = fromAssets;
    }

    public String getNames() {
        return names;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
