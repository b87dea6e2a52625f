package com.alvinex.src_projandroid_studi_all;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.zygames.nhyda088d";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ai6zy";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.0";
}
