package com.dravoza.model;

/**
 * Plain holder of a template category with public fields; nothing is validated.
 */
public class TemplateCategoryListModel {
public String categoryId;
public String categoryName;
public String displayName;

public String getCategoryId() {
    return categoryId;
}

public String getCategoryName() {
    return categoryName;
}

public void setCategoryId(String categoryId) {
    this.categoryId = categoryId;
}

public void setCategoryName(String categoryName) {
    this.categoryName = categoryName;
}

public void setDisplayName(String displayName) {
    this.displayName = displayName;
}
}
