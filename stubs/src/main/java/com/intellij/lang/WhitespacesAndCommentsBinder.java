// Stand-in for the IDE platform's edge binder: how many of the whitespace and comment tokens at a node's edge it takes.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface WhitespacesAndCommentsBinder {
  @FunctionalInterface
  interface TokenTextGetter {
    @NotNull CharSequence get(int i);
  }

  /**
   * For a left edge, the index of the first token of the list that goes into the node (size: none);
   * for a right edge, the number of tokens from the list's start that go into it (0: none).
   */
  int getEdgePosition(@NotNull List<? extends IElementType> tokens, boolean atStreamEdge, @NotNull TokenTextGetter getter);
}
