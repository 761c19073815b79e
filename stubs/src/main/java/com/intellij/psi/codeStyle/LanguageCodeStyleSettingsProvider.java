// Stand-in for the IDE platform's per-language code style provider (registered as langCodeStyleSettingsProvider).
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LanguageCodeStyleSettingsProvider {
  static final @NonNls String EP_NAME = "com.intellij.langCodeStyleSettingsProvider";

  public enum SettingsType { INDENT_SETTINGS }

  public abstract @NotNull Language getLanguage();

  public abstract @Nullable String getCodeSample(@NotNull SettingsType settingsType);

  /** Sets the language's defaults; called once when settings are made. */
  protected void customizeDefaults(@NotNull CommonCodeStyleSettings commonSettings,
                                   @NotNull CommonCodeStyleSettings.IndentOptions indentOptions) {
  }
}
