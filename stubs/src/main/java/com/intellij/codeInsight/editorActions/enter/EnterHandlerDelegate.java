// Stand-in for the IDE platform's Enter hook (registered as enterHandlerDelegate).
package com.intellij.codeInsight.editorActions.enter;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public interface EnterHandlerDelegate {
  enum Result { Default, Continue, Stop }

  /** Runs after the line break is in; Stop ends the round. */
  Result postProcessEnter(@NotNull PsiFile file, @NotNull Editor editor, @NotNull DataContext dataContext);
}
