package com.hm.ztiancloud;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.hm.ztiancloud";
  public static final String BUILD_TYPE = "ali_release";
  public static final String FLAVOR = "releaseversion";
  public static final int VERSION_CODE = 184;
  public static final String VERSION_NAME = "3.5.4";
  // Fields from build type: ali_release
  public static final String BuglyAppId = "YOUR_BUGLY_APP_ID";
  public static final String host_test = "https://a.server.example/api/";
  public static final String host_testchat = "https://s.server.example/api/";
  public static final String host_testchatdownimg = "https://s.server.example/file/downloadFile.htm?id=";
  public static final String host_testchatfile = "https://s.server.example/file/uploadFile.htm";
  public static final String host_testdownfile = "https://s.server.example/file/downloadFile.shtml";
  public static final String host_testdownimg = "https://a.server.example/file/downloadFile.shtml?id=";
  public static final String host_testfile = "https://a.server.example/file/uploadFile.shtml";
  public static final String host_UDP = "203.0.113.10";
  public static final String host_UDP_Port = "8999";
  public static final String run = "releasea";
}
