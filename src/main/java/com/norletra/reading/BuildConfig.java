package com.norletra.reading;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norletra.codecafe";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "codecafe";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "1.3.11";
}
