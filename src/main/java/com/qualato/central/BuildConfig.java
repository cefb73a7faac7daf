package com.qualato.central;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.qualato.g7net";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "G7Net";
  public static final int VERSION_CODE = 39000000;
  public static final String VERSION_NAME = "3.9";
}
