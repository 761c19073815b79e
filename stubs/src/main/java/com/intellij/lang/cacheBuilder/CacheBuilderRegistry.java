// Stand-in for the IDE platform's words scanners by file type, from the cacheBuilder registrations.
package com.intellij.lang.cacheBuilder;

import com.intellij.openapi.extensions.ExtensionRegistry;
import com.intellij.openapi.fileTypes.FileType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CacheBuilderRegistry {
  private CacheBuilderRegistry() {
  }

  /**
   * Static here; the platform's is an instance method, reached through getInstance().
   */
  public static @Nullable WordsScanner getCacheBuilder(@NotNull FileType fileType) {
    ExtensionRegistry.Extension bean =
      ExtensionRegistry.getInstance().findExtensionBean("com.intellij.cacheBuilder", "fileType", fileType.getName());
    String className = bean == null ? null : bean.getAttribute("wordsScannerClass");
    return className == null ? null
      : (WordsScanner)ExtensionRegistry.createInstance(className, null, CacheBuilderRegistry.class.getClassLoader());
  }
}
