// Stand-in for the IDE platform's per-file indent options provider (registered as fileIndentOptionsProvider).
package com.intellij.psi.codeStyle;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FileIndentOptionsProvider {
  static final @NonNls String EP_NAME = "com.intellij.fileIndentOptionsProvider";

  /** The file's indent options, or null to leave the file to other providers and the language's own options. */
  public abstract @Nullable CommonCodeStyleSettings.IndentOptions getIndentOptions(@NotNull Project project,
                                                                                   @NotNull CodeStyleSettings settings,
                                                                                   @NotNull VirtualFile file);
}
