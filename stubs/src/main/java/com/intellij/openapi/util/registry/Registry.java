// Stand-in for the IDE platform's registry: keys declared as registryKey extensions in plugin.xml, with their values.
package com.intellij.openapi.util.registry;

import com.intellij.openapi.extensions.ExtensionRegistry;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Registry {
  private Registry() {
  }

  public static boolean is(@NonNls @NotNull String key) {
    String value = stringValue(key);
    if (value == null) throw new IllegalArgumentException("Registry key is not declared: " + key);
    return Boolean.parseBoolean(value);
  }

  public static @Nullable String stringValue(@NonNls @NotNull String key) {
    ExtensionRegistry.Extension declared =
      ExtensionRegistry.getInstance().findExtensionBean("com.intellij.registryKey", "key", key);
    // Only the declared default; the platform also returns values the user has changed.
    return declared == null ? null : declared.getAttribute("defaultValue");
  }
}
