// Stand-in for the IDE platform's NIO path helpers.
package com.intellij.openapi.util.io;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

public final class NioPathUtil {
  private NioPathUtil() {
  }

  /** The normalized path with '/' separators. */
  public static @NotNull String toCanonicalPath(@NotNull Path path) {
    return path.normalize().toString().replace('\\', '/');
  }
}
