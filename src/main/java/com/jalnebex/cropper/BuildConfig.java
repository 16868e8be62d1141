package com.jalnebex.cropper;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalnebex.cropper";
  public static final String BUILD_TYPE = "release";
}
