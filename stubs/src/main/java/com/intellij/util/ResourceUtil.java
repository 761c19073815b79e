// Stand-in for the IDE platform's resource helpers: class path resources and their text.
package com.intellij.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

public final class ResourceUtil {
  private ResourceUtil() {
  }

  public static URL getResource(@NotNull ClassLoader loader, @NotNull String basePath, @NotNull String fileName) {
    String path = (basePath.endsWith("/") ? basePath : basePath + "/") + fileName;
    // Unlike the platform, no locale-suffixed variants of the name are tried here.
    return loader.getResource(path.startsWith("/") ? path.substring(1) : path);
  }

  public static @NotNull String loadText(@NotNull InputStream in) throws IOException {
    try (in) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }
}
