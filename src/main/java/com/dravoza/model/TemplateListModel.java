/*
 * Plain holder for one template entry: bId and bcId identifiers, a backgrounds URL and a
 * thumbnail. All four are public strings with matching getters and setters, and each stays null
 * until set.
 */
package com.dravoza.model;

public class TemplateListModel {
    public String bId;
    public String backgroundsUrl;
    public String bcId;
    public String thumbnail;

    public String getBId() {
        return bId;
    }

    public String getBackgroundsUrl() {
        return backgroundsUrl;
    }

    public String getBcId() {
        return bcId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setBId(String bId) {
        this.bId = bId;
    }

    public void setBackgroundsUrl(String backgroundsUrl) {
        this.backgroundsUrl = backgroundsUrl;
    }

    public void setBcId(String bcId) {
        this.bcId = bcId;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
