package de.melnolin.dbcasino;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "de.melnolin.dbcasino";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1430;
  public static final String VERSION_NAME = "1.4.30";
}
