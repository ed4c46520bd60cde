package com.sydalor.tehphoto;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.02";
  public static final String APPLICATION_ID = "com.sydalor.tehphoto";
  public static final int VERSION_CODE = 2;
}
