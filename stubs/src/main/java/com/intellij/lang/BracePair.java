// Stand-in for the IDE platform's pair of brace token types.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * Holds two brace types and drops the structural flag, which the platform's BracePair keeps for
 * isStructural.
 */
public final class BracePair {
  private final IElementType myLeftBrace;
  private final IElementType myRightBrace;

  public BracePair(@NotNull IElementType leftBrace, @NotNull IElementType rightBrace, boolean structural) {
    myLeftBrace = leftBrace;
    myRightBrace = rightBrace;
  }

  public @NotNull IElementType getLeftBraceType() {
    return myLeftBrace;
  }

  public @NotNull IElementType getRightBraceType() {
    return myRightBrace;
  }
}
