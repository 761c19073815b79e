// Stand-in for the IDE platform's document: editable text whose carets follow each change.
package com.intellij.openapi.editor;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps text in a StringBuilder and shifts its editors' carets on each replace; a line past the
 * end gives the text length here, where the platform's Document throws.
 */
public final class Document {
  private final StringBuilder myText;
  private final List<CaretModel> myCarets = new ArrayList<>();

  public Document(@NotNull CharSequence text) {
    myText = new StringBuilder(text);
  }

  public @NotNull String getText() {
    return myText.toString();
  }

  public @NotNull CharSequence getCharsSequence() {
    return getText();
  }

  public void insertString(int offset, @NotNull CharSequence s) {
    replaceString(offset, offset, s);
  }

  public void deleteString(int startOffset, int endOffset) {
    replaceString(startOffset, endOffset, "");
  }

  public void replaceString(int startOffset, int endOffset, @NotNull CharSequence s) {
    myText.replace(startOffset, endOffset, s.toString());
    for (CaretModel caret : myCarets) caret.documentChanged(startOffset, endOffset - startOffset, s.length());
  }

  /** The 0-based line of the offset: the line breaks before it. */
  public int getLineNumber(int offset) {
    int line = 0;
    for (int i = 0; i < offset && i < myText.length(); i++) {
      if (myText.charAt(i) == '\n') line++;
    }
    return line;
  }

  public int getLineStartOffset(int line) {
    int offset = 0;
    for (int i = 0; i < line; i++) {
      offset = myText.indexOf("\n", offset) + 1;
      if (offset == 0) return myText.length();
    }
    return offset;
  }

  public int getLineEndOffset(int line) {
    int end = myText.indexOf("\n", getLineStartOffset(line));
    return end < 0 ? myText.length() : end;
  }

  void addCaret(@NotNull CaretModel caret) {
    myCarets.add(caret);
  }
}
