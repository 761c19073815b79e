// Stand-in for the IDE platform's lexer-based editor highlighter: the document's tokens as its language's lexer gives them.
package com.intellij.openapi.editor.highlighter;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.Document;

import org.jetbrains.annotations.NotNull;

public final class EditorHighlighter {
  private final Lexer myLexer;
  private final Document myDocument;

  public EditorHighlighter(@NotNull Lexer lexer, @NotNull Document document) {
    myLexer = lexer;
    myDocument = document;
  }

  /** An iterator at the token that holds the offset. */
  public @NotNull HighlighterIterator createIterator(int startOffset) {
    return new HighlighterIterator(myLexer, myDocument, startOffset);
  }
}
