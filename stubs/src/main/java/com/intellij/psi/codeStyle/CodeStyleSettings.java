// Stand-in for the IDE platform's code style settings: common settings per language, made with the registered providers' defaults.
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;
import com.intellij.openapi.extensions.ExtensionRegistry;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class CodeStyleSettings {
  private final Map<Language, CommonCodeStyleSettings> myCommonSettings = new HashMap<>();

  public CodeStyleSettings() {
    for (LanguageCodeStyleSettingsProvider provider :
      ExtensionRegistry.getInstance().<LanguageCodeStyleSettingsProvider>getExtensions(LanguageCodeStyleSettingsProvider.EP_NAME)) {
      CommonCodeStyleSettings common = getCommonSettings(provider.getLanguage());
      provider.customizeDefaults(common, common.getIndentOptions());
    }
  }

  public @NotNull CommonCodeStyleSettings getCommonSettings(@NotNull Language language) {
    return myCommonSettings.computeIfAbsent(language, l -> new CommonCodeStyleSettings());
  }

  public @NotNull CommonCodeStyleSettings.IndentOptions getLanguageIndentOptions(@NotNull Language language) {
    return getCommonSettings(language).getIndentOptions();
  }
}
