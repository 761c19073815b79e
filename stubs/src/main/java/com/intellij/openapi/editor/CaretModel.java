// Stand-in for the IDE platform's caret model: one caret whose offset follows document changes.
package com.intellij.openapi.editor;

public final class CaretModel {
  private int myOffset;

  public int getOffset() {
    return myOffset;
  }

  public void moveToOffset(int offset) {
    myOffset = offset;
  }

  /**
   * Text after the caret does not move it, nor does text inserted right at it; text before it shifts it, and a
   * replacement around it keeps it inside the new text.
   */
  void documentChanged(int offset, int oldLength, int newLength) {
    if (myOffset > offset + oldLength || myOffset == offset + oldLength && oldLength > 0) {
      myOffset += newLength - oldLength;
    }
    else if (myOffset > offset) {
      myOffset = offset + Math.min(myOffset - offset, newLength);
    }
  }
}
