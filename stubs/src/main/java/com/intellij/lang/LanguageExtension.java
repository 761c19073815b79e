// Stand-in for the IDE platform's per-language extension: the registered extensions whose language attribute names the language.
package com.intellij.lang;

import com.intellij.openapi.extensions.ExtensionRegistry;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LanguageExtension<T> {
  private final String myEpName;

  public LanguageExtension(@NonNls @NotNull String epName) {
    myEpName = epName;
  }

  /** The first extension registered for the language. */
  public @Nullable T forLanguage(@NotNull Language language) {
    List<T> all = allForLanguage(language);
    return all.isEmpty() ? null : all.get(0);
  }

  public @NotNull List<T> allForLanguage(@NotNull Language language) {
    return ExtensionRegistry.getInstance().getExtensions(myEpName, "language", language.getID());
  }
}
