/*
 * Defines the RBS language as a single shared instance with ID ruby.rbs and display name RBS, to
 * which RbsFileType binds its files.
 */
package com.intellij.ruby.rbs.frontback;

import com.intellij.lang.Language;

import org.jetbrains.annotations.NotNull;

public final class RbsLanguage extends Language {
  private static final Language INSTANCE = new RbsLanguage();

  private RbsLanguage() {
    super("ruby.rbs");
  }

  @Override
  public @NotNull String getDisplayName() {
    return "RBS";
  }

  public static @NotNull Language getInstance() {
    return INSTANCE;
  }
}
