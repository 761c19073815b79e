// Stand-in for the IDE platform's Backspace hook (registered as backspaceHandlerDelegate).
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public abstract class BackspaceHandlerDelegate {
  public abstract void beforeCharDeleted(char c, @NotNull PsiFile file, @NotNull Editor editor);

  /** True when the deletion is fully handled and later delegates are skipped. */
  public abstract boolean charDeleted(char c, @NotNull PsiFile file, @NotNull Editor editor);
}
