/*
 * Plain holder for a city entry with an id, a city name and an image link; the fields are public,
 * so the getters and setters are optional.
 */
package com.dravoza.model;

public class CityListModel {
public String id;
public String city;
public String imageLink;

public String getCity() {
    return city;
}

public String getId() {
    return id;
}

public String getImageLink() {
    return imageLink;
}

public void setCity(String city) {
    this.city = city;
}

public void setId(String id) {
    this.id = id;
}

public void setImageLink(String imageLink) {
    this.imageLink = imageLink;
}
}
