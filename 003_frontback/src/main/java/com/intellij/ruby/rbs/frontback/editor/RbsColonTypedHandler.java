/*
 * When ':' is typed in an RBS file and the character before the caret is also ':', the handler
 * schedules the completion popup for the "::" just formed. It does this only when the caret is not
 * inside a comment or literal token, and it stops further delegates.
 */
package com.intellij.ruby.rbs.frontback.editor;

import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsTokenSets;
import com.intellij.ruby.rbs.frontback.psi.util.RbsCommonPsiUtil;

import org.jetbrains.annotations.NotNull;

final class RbsColonTypedHandler extends TypedHandlerDelegate {

  @Override
  public @NotNull Result checkAutoPopup(char charTyped, @NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
    if (charTyped == ':' && RbsCommonPsiUtil.isRbsFile(file)) {
      // Offset of the character just before the caret.
      int currentOffset = editor.getCaretModel().getOffset() - 1;
      // A caret at offset 0 or 1 skips the check and leaves typing to other handlers.
      if (currentOffset < 1) return Result.CONTINUE;  // Not enough string.
      if (RbsTokenSets.RBS_COMMENTS_AND_LITERALS.contains(editor.getHighlighter().createIterator(currentOffset).getTokenType())) {
        return Result.CONTINUE;
      }
      final boolean found = editor.getDocument().getText().charAt(currentOffset) == ':';
      if (found) {
        // show code completion popup.
        AutoPopupController.getInstance(project).scheduleAutoPopup(editor);
        // STOP keeps later delegates from handling this popup check.
        return Result.STOP;
      }
    }
    return Result.CONTINUE;
  }
}
