package com.weltezo.addshotonforgalleryphotos;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.weltezo.addshotonforgalleryphotos";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 22;
  public static final String VERSION_NAME = "1.3";
  public static final String LOGO_POSITION = "5";
  public static final String PACKAGE_PRO = "com.weltezo.autoaddshotonforcameraphotos.removeads";
  public static final String SHOTON = "1";
  public static final String STAMPPOSITION = "2";
  public static final String FONTSIZE = "3";
  public static final String FONTFORMAT = "4";
}
