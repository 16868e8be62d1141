/*
 * Holds one place record as strings. The setters only assign and the two getters only read, so
 * writing a public field directly has the same effect as calling its setter.
 */
package com.dravoza.model;

/**
 * Plain holder of a place's details with public fields; nothing is validated, so any field may be
 * null. setCity and getCityName share one field.
 */
public class PlaceDetailListModel {
public String address;
public String byAir;
public String byRoad;
public String byTrain;
public String category;
public String cityName;
public String contactNo;
public String details;
public String id;
public String imageLink;
public String label;
/**
 * Coordinates stay as text: nothing here parses or range-checks them, so a caller that needs
 * numbers must convert them and cope with null or malformed values itself.
 */
public String lat;
public String longitude;
public String photoGalleryLink;
public String placeName;
public String attractionImage;

/**
 * Only cityName and placeName have getters; every other field is read through its public field.
 */
public String getCityName() {
    return cityName;
}

public String getPlaceName() {
    return placeName;
}

public void setAddress(String address) {
    this.address = address;
}

public void setByAir(String byAir) {
    this.byAir = byAir;
}

public void setByRoad(String byRoad) {
    this.byRoad = byRoad;
}

public void setByTrain(String byTrain) {
    this.byTrain = byTrain;
}

public void setCategory(String category) {
    this.category = category;
}

public void setCity(String cityName) {
    this.cityName = cityName;
}

public void setContactNo(String contactNo) {
    this.contactNo = contactNo;
}

public void setDetails(String details) {
    this.details = details;
}

public void setId(String id) {
    this.id = id;
}

public void setImageLink(String imageLink) {
    this.imageLink = imageLink;
}

public void setLabel(String label) {
    this.label = label;
}

public void setLat(String lat) {
    this.lat = lat;
}

/**
 * Writes the longitude field, even though the setter name is shorter.
 */
public void setLong(String longitude) {
    this.longitude = longitude;
}

public void setPhotoGalleryLink(String photoGalleryLink) {
    this.photoGalleryLink = photoGalleryLink;
}

public void setPlaceName(String placeName) {
    this.placeName = placeName;
}

public void setAttractionImage(String attractionImage) {
    this.attractionImage = attractionImage;
}
}
