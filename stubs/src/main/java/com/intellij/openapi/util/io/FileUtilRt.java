// Stand-in for the IDE platform's path helpers.
package com.intellij.openapi.util.io;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileUtilRt {
  private FileUtilRt() {
  }

  /** The path of {@code file} relative to {@code base}, with {@code separator} between names; null when there is none. */
  public static @Nullable String getRelativePath(@NotNull String base, @NotNull String file, char separator) {
    try {
      String relative = Path.of(base).normalize().relativize(Path.of(file).normalize()).toString();
      return relative.isEmpty() ? "." : relative.replace(java.io.File.separatorChar, separator);
    }
    catch (IllegalArgumentException e) {
      return null;
    }
  }
}
