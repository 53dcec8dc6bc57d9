package com.velviria.erp;

/**
 * Auto-generated file. Do not modify!
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "app.printflowke.erp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "printflow";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.1";
  public static final boolean BLOCK_SCREENSHOTS = true;
}
