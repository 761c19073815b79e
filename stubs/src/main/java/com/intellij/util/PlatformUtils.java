// Stand-in for the IDE platform's product checks: read from the platform prefix system property, as the platform reads it.
package com.intellij.util;

public final class PlatformUtils {
  public static final String PLATFORM_PREFIX_KEY = "idea.platform.prefix";
  public static final String RUBY_PREFIX = "Ruby";

  private PlatformUtils() {
  }

  public static String getPlatformPrefix() {
    return System.getProperty(PLATFORM_PREFIX_KEY, "idea");
  }

  public static boolean isRubyMine() {
    return RUBY_PREFIX.equals(getPlatformPrefix());
  }
}
