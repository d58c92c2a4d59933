/**
 * Automatically generated file. DO NOT MODIFY
 */
package com.selrivik;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.selrivik";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Field from build type: debug; the backend's address, a run may point it elsewhere with -Dselrivik.server
  public static final String SERVER_URL = System.getProperty("selrivik.server", "https://api.marketplace.example/");
  public static final String WEBSOCKET_URL = SERVER_URL.replaceFirst("^http", "ws") + "ws/";
}
