// Stand-in for the IDE platform's common edge binders.
package com.intellij.lang;

import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

public final class WhitespacesBinders {
  /** Leaves every leading whitespace and comment out of the node. */
  public static final WhitespacesAndCommentsBinder DEFAULT_LEFT_BINDER = (tokens, atStreamEdge, getter) -> tokens.size();
  /** Leaves every trailing whitespace and comment out of the node. */
  public static final WhitespacesAndCommentsBinder DEFAULT_RIGHT_BINDER = (tokens, atStreamEdge, getter) -> 0;

  private WhitespacesBinders() {
  }

  /** Takes in the comments before the node, from the first one on. */
  public static @NotNull WhitespacesAndCommentsBinder leadingCommentsBinder(@NotNull TokenSet commentTypes) {
    return (tokens, atStreamEdge, getter) -> {
      for (int i = 0; i < tokens.size(); i++) {
        if (commentTypes.contains(tokens.get(i))) return i;
      }
      return tokens.size();
    };
  }

  /** Takes in the comments after the node, up to the last one. */
  public static @NotNull WhitespacesAndCommentsBinder trailingCommentsBinder(@NotNull TokenSet commentTypes) {
    return (tokens, atStreamEdge, getter) -> {
      for (int i = tokens.size() - 1; i >= 0; i--) {
        if (commentTypes.contains(tokens.get(i))) return i + 1;
      }
      return 0;
    };
  }
}
