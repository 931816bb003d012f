package fr.allano.bwifi;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "fr.allano.bwifi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 113;
  public static final String VERSION_NAME = "1.1.3";
  // Fields from build type: release
  public static final String URL_CONFIG = "http://config.example/wifi/conf/conf.json";
  public static final String TRACKER_ID = "YOUR_TRACKER_ID";
}
