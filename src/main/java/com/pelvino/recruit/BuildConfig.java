package com.pelvino.recruit;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelvino.recruit";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "recruit_online";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  // Fields from the variant
  public static final String BASE_URL = System.getProperty("recruit.baseUrl", "http://203.0.113.10:8084");
}
