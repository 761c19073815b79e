// Stand-in for the IDE platform's logger: messages to standard error; debug ones only with -Dlog.debug=true.
package com.intellij.openapi.diagnostic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Prints to standard error; debug and trace follow only the log.debug system property, not the
 * platform's logging configuration.
 */
public final class Logger {
  private final String myCategory;

  private Logger(@NotNull String category) {
    myCategory = category;
  }

  public static @NotNull Logger getInstance(@NotNull Class<?> aClass) {
    return new Logger(aClass.getName());
  }

  public boolean isDebugEnabled() {
    return Boolean.getBoolean("log.debug");
  }

  public void debug(@Nullable String message) {
    if (isDebugEnabled()) log("DEBUG", message);
  }

  public void debug(Object @NotNull ... parts) {
    if (!isDebugEnabled()) return;
    StringBuilder sb = new StringBuilder();
    for (Object part : parts) sb.append(part);
    log("DEBUG", sb.toString());
  }

  public void trace(@Nullable String message) {
    if (isDebugEnabled()) log("TRACE", message);
  }

  public void info(@Nullable String message) {
    log("INFO", message);
  }

  public void warn(@Nullable String message) {
    log("WARN", message);
  }

  private void log(@NotNull String level, @Nullable String message) {
    System.err.println(level + " [" + myCategory + "] " + message);
  }
}
