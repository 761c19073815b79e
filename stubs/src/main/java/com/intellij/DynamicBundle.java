// Stand-in for the IDE platform's message bundle: messages from a properties bundle beside the class, formatted with their parameters.
package com.intellij;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/**
 * Messages always come from the root-locale bundle, unlike the platform's bundle, which can use a
 * language pack's translations.
 */
public class DynamicBundle {
  private final Class<?> myBundleClass;
  private final String myPathToBundle;

  public DynamicBundle(@NotNull Class<?> bundleClass, @NotNull String pathToBundle) {
    myBundleClass = bundleClass;
    myPathToBundle = pathToBundle;
  }

  public @NotNull String getMessage(@NotNull String key, Object @NotNull ... params) {
    ResourceBundle bundle = ResourceBundle.getBundle(myPathToBundle, Locale.ROOT, myBundleClass.getClassLoader());
    String value = bundle.getString(key);
    return params.length == 0 ? value : MessageFormat.format(value, params);
  }

  public @NotNull Supplier<String> getLazyMessage(@NotNull String key, Object @NotNull ... params) {
    return () -> getMessage(key, params);
  }
}
