/*
 * Registers files with the rbs extension as a file type bound to the RBS language, giving the
 * platform their name, localized description and icon through one shared instance.
 */
package com.intellij.ruby.rbs.frontback;

import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

final public class RbsFileType extends LanguageFileType {
  public static final RbsFileType INSTANCE = new RbsFileType();
  public static final String DEFAULT_EXTENSION = "rbs";
  private RbsFileType() {
    super(RbsLanguage.getInstance());
  }

  @NonNls
  @NotNull
  @Override
  public String getName() {
    // This fixed identifier is never localized, unlike the description below, which is read from
    // RbsBundle.
    return "RBS";
  }

  @NlsContexts.Label
  @NotNull
  @Override
  public String getDescription() {
    return RbsBundle.message("filetype.rbs.description");
  }

  @NlsSafe
  @NotNull
  @Override
  public String getDefaultExtension() {
    return DEFAULT_EXTENSION;
  }

  @NotNull
  @Override
  public Icon getIcon() {
    return RbsIcons.RBS_FILE_ICON;
  }
}
