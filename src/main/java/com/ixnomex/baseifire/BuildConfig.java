package com.ixnomex.baseifire;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixnomex.baseifire";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "app_def";
  public static final long CITY_ID = 0L;
  public static final long PROVINCE_ID = 0L;
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.6.6";
  public static final boolean ABOUT_COPYRIGHT = true;
  public static final boolean ABOUT_OFFICIAL = true;
  public static final String ABOUT_COMPANY = "company";
  public static final String ABOUT_DECLARE = "about_describe";
  public static final String ABOUT_SUPPORT = "support";
  public static final String PRODUCT_SERVER = "api.example";
  public static final String WELCOME_SOURCE = "welcome";
  public static final String LOGO_SOURCE = "logo";
  public static final String HEAD_IMAGE = "headiv_zhicheng";
  public static final String LOGIN_COMPANY_NAME = "company_name";
  public static final String LOGIN_COMPANY_PHONE = "company_phone";
}
