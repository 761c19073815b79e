/*
 * Makes Backspace remove an empty RBS line comment. When the deleted character is whitespace
 * sitting right after a '#', the whole comment is deleted instead of leaving a bare hash.
 * beforeCharDeleted first requires an RBS file. shouldRemoveComment then checks the registry flag,
 * the deleted character and the character two positions before the caret. Finally,
 * isInEmptyCommentStart reads the highlighter token there to confirm the comment holds nothing but
 * the hash and spaces.
 */
package com.intellij.ruby.rbs.frontback.editor;

import com.intellij.codeInsight.editorActions.BackspaceHandlerDelegate;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;
import com.intellij.ruby.rbs.frontback.psi.util.RbsCommonPsiUtil;

import org.jetbrains.annotations.NotNull;

final class RbsBackspaceCommentHandler extends BackspaceHandlerDelegate {
  @Override
  public void beforeCharDeleted(char c, @NotNull PsiFile file, @NotNull Editor editor) {
    if (!RbsCommonPsiUtil.isRbsFile(file)) return;
    if (shouldRemoveComment(file, editor, c)) {
      int caretOffset = editor.getCaretModel().getOffset();
      // Removes the whitespace before the caret here, before the platform's own deletion runs, so
      // that the deletion that follows falls on the '#'.
      editor.getDocument().deleteString(caretOffset - 1, caretOffset);
    }
  }

  @Override
  public boolean charDeleted(char c, @NotNull PsiFile file, @NotNull Editor editor) {
    // Returning false adds no post-deletion handling.
    return false;
  }

  private static boolean shouldRemoveComment(@NotNull PsiFile file, @NotNull Editor editor, char c) {
    // The caretOffset > 1 test keeps the charAt(caretOffset - 2) index non-negative. For example,
    // with "# |" and the caret at 2, the deleted char is ' ' and charAt(0) is '#'.
    int caretOffset = editor.getCaretModel().getOffset();
    Document document = editor.getDocument();
    CharSequence text = document.getCharsSequence();
    // Remove the hash of an empty line comment: deleted char is whitespace and only the hash remains: "#   |"
    return Registry.is("ruby.auto.remove.comment") &&
           Character.isWhitespace(c) &&
           caretOffset > 1 &&
           text.charAt(caretOffset - 2) == '#' &&
           isInEmptyCommentStart(editor, caretOffset);
  }

  private static boolean isInEmptyCommentStart(@NotNull Editor editor, int caretOffset) {
    EditorHighlighter highlighter = editor.getHighlighter();
    // Takes the token holding the character before the caret, which is the whitespace about to be
    // deleted.
    HighlighterIterator it = highlighter.createIterator(caretOffset - 1);
    if (it.getTokenType() == RbsElementTypesGenerated.RBS_LINE_COMMENT) {
      CharSequence commentChars = it.getDocument().getCharsSequence().subSequence(it.getStart(), it.getEnd());
      //          comment char  rest of comment
      //           |        | /-------^-------\
      // Example: # foo  |
      if (commentChars.length() >= 2) {
        // The length check guarantees there is text after the hash. For "# " the rest is " ",
        // which is all spaces, so the result is true.
        CharSequence commentWithoutHash = commentChars.subSequence(1, commentChars.length());
        return StringUtil.isEmptyOrSpaces(commentWithoutHash);
      }
    }
    // Any other token type, or a one-character comment, keeps ordinary backspace behaviour.
    return false;
  }

}
