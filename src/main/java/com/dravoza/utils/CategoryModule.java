/*
 * Holds a category's name and thumbnail string. The constructor sets both, the setters can change
 * them later, and neither value is checked for null.
 */
package com.dravoza.utils;

public class CategoryModule {
    String name;
    String thumb;
    
    public CategoryModule(String CategoryName, String CategoryThumb) {
        this.name = CategoryName;
        this.thumb = CategoryThumb;
    }
    
    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setName(String categoryName) {
        this.name = categoryName;
    }

    public void setThumb(String categoryThumb) {
        this.thumb = categoryThumb;
    }

}
