// Stand-in for the IDE platform's highlighter iterator: walks the document's tokens from a given one.
package com.intellij.openapi.editor.highlighter;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lexes the whole document when created and walks that fixed token list, where the platform's
 * iterator walks the tokens its highlighter already keeps.
 */
public final class HighlighterIterator {
  private final Document myDocument;
  private final List<IElementType> myTypes = new ArrayList<>();
  private final List<Integer> myStarts = new ArrayList<>();
  private final List<Integer> myEnds = new ArrayList<>();
  private int myIndex;

  HighlighterIterator(@NotNull Lexer lexer, @NotNull Document document, int startOffset) {
    myDocument = document;
    lexer.start(document.getCharsSequence());
    for (; lexer.getTokenType() != null; lexer.advance()) {
      myTypes.add(lexer.getTokenType());
      myStarts.add(lexer.getTokenStart());
      myEnds.add(lexer.getTokenEnd());
    }
    while (myIndex < myTypes.size() && myEnds.get(myIndex) <= startOffset) myIndex++;
  }

  public @Nullable IElementType getTokenType() {
    return atEnd() ? null : myTypes.get(myIndex);
  }

  public int getStart() {
    return myStarts.get(myIndex);
  }

  public int getEnd() {
    return myEnds.get(myIndex);
  }

  public void advance() {
    myIndex++;
  }

  public void retreat() {
    myIndex--;
  }

  public boolean atEnd() {
    return myIndex < 0 || myIndex >= myTypes.size();
  }

  public @NotNull Document getDocument() {
    return myDocument;
  }
}
