package com.evnorix.education;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evnorix.education";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 22;
  public static final String VERSION_NAME = "1.2.2";
  // Fields from build type: release
  public static final String API_HOST = "http://www.api-host.example";
  public static final boolean LOG_DEBUG = false;
}
