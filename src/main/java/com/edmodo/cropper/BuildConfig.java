package com.edmodo.cropper;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.edmodo.cropper";
  public static final String BUILD_TYPE = "release";
}
