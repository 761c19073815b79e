// Stand-in for the IDE platform's brace matching: finds the partner of a brace token through the language's brace pairs.
package com.intellij.codeInsight.highlighting;

import com.intellij.lang.BracePair;
import com.intellij.lang.LanguageExtension;
import com.intellij.lang.PairedBraceMatcher;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class BraceMatchingUtil {
  private static final LanguageExtension<PairedBraceMatcher> MATCHERS = new LanguageExtension<>("com.intellij.lang.braceMatcher");

  private BraceMatchingUtil() {
  }

  /** The start of the brace that pairs with the brace token at the offset, or -1 when there is none. */
  public static int getMatchedBraceOffset(@NotNull Editor editor, int offset) {
    PsiFile file = PsiDocumentManager.getInstance(Objects.requireNonNull(editor.getProject())).getPsiFile(editor.getDocument());
    PairedBraceMatcher matcher = file == null ? null : MATCHERS.forLanguage(file.getLanguage());
    if (matcher == null) return -1;
    HighlighterIterator iterator = editor.getHighlighter().createIterator(offset);
    IElementType brace = iterator.getTokenType();
    for (BracePair pair : matcher.getPairs()) {
      boolean forward = brace == pair.getLeftBraceType();
      if (!forward && brace != pair.getRightBraceType()) continue;
      int depth = 0;
      while (!iterator.atEnd()) {
        IElementType type = iterator.getTokenType();
        if (type == pair.getLeftBraceType()) depth += forward ? 1 : -1;
        if (type == pair.getRightBraceType()) depth += forward ? -1 : 1;
        if (depth == 0) return iterator.getStart();
        if (forward) iterator.advance(); else iterator.retreat();
      }
    }
    return -1;
  }
}
