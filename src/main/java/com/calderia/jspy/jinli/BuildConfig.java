package com.calderia.jspy.jinli;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
