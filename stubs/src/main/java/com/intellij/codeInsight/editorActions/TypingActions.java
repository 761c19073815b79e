// Stand-in for the IDE platform's typing actions in an editor: Enter, Backspace and a typed char, each with its registered delegates.
package com.intellij.codeInsight.editorActions;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.ExtensionRegistry;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class TypingActions {
  private TypingActions() {
  }

  /** Breaks the line at the caret, indents the new line and puts the caret there, then runs the Enter delegates. */
  public static void enter(@NotNull Editor editor) {
    Project project = Objects.requireNonNull(editor.getProject());
    PsiFile file = committedFile(editor);
    CaretModel caret = editor.getCaretModel();
    int offset = caret.getOffset();
    editor.getDocument().insertString(offset, "\n");
    caret.moveToOffset(offset + 1);
    PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
    caret.moveToOffset(CodeStyleManager.getInstance(project).adjustLineIndent(file, caret.getOffset()));
    List<EnterHandlerDelegate> delegates = ExtensionRegistry.getInstance().getExtensions("com.intellij.enterHandlerDelegate");
    for (EnterHandlerDelegate delegate : delegates) {
      if (delegate.postProcessEnter(file, editor, DataContext.EMPTY_CONTEXT) == EnterHandlerDelegate.Result.Stop) break;
    }
    PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
  }

  /** Deletes the char before the caret, with the Backspace delegates before and after. */
  public static void backspace(@NotNull Editor editor) {
    PsiFile file = committedFile(editor);
    Document document = editor.getDocument();
    if (editor.getCaretModel().getOffset() == 0) return;
    char c = document.getCharsSequence().charAt(editor.getCaretModel().getOffset() - 1);
    List<BackspaceHandlerDelegate> delegates = ExtensionRegistry.getInstance().getExtensions("com.intellij.backspaceHandlerDelegate");
    for (BackspaceHandlerDelegate delegate : delegates) delegate.beforeCharDeleted(c, file, editor);
    int offset = editor.getCaretModel().getOffset();
    document.deleteString(offset - 1, offset);
    for (BackspaceHandlerDelegate delegate : delegates) {
      if (delegate.charDeleted(c, file, editor)) break;
    }
    PsiDocumentManager.getInstance(file.getProject()).commitDocument(document);
  }

  /** Asks the typed handlers whether to pop completion up, then inserts the char at the caret. */
  public static void type(@NotNull Editor editor, char c) {
    PsiFile file = committedFile(editor);
    List<TypedHandlerDelegate> delegates = ExtensionRegistry.getInstance().getExtensions("com.intellij.typedHandler");
    for (TypedHandlerDelegate delegate : delegates) {
      if (delegate.checkAutoPopup(c, file.getProject(), editor, file) != TypedHandlerDelegate.Result.CONTINUE) break;
    }
    int offset = editor.getCaretModel().getOffset();
    editor.getDocument().insertString(offset, String.valueOf(c));
    editor.getCaretModel().moveToOffset(offset + 1);
    PsiDocumentManager.getInstance(file.getProject()).commitDocument(editor.getDocument());
  }

  private static @NotNull PsiFile committedFile(@NotNull Editor editor) {
    PsiDocumentManager manager = PsiDocumentManager.getInstance(Objects.requireNonNull(editor.getProject()));
    manager.commitDocument(editor.getDocument());
    return Objects.requireNonNull(manager.getPsiFile(editor.getDocument()));
  }
}
