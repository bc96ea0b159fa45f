package com.garvavo.modernage2;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garvavo.modernage3";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.0.69";
  public static final int VERSION_CODE = 69;
}
