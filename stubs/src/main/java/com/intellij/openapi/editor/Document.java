// Stand-in for the IDE platform's document: editable text whose carets follow each change.
package com.intellij.openapi.editor;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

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

  public int getTextLength() {
    return myText.length();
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

  void addCaret(@NotNull CaretModel caret) {
    myCarets.add(caret);
  }
}
