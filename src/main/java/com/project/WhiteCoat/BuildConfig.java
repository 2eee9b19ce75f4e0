/**
 * Automatically generated file. DO NOT MODIFY
 */
package com.project.WhiteCoat;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.project.WhiteCoat";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Field from build type: debug
  public static final boolean PRODUCTION = false;
}
