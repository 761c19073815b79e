// Stand-in for the IDE platform's PSI builder: a token stream with markers that become the tree.
package com.intellij.lang;

import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiBuilder extends UserDataHolder {
  @NotNull CharSequence getOriginalText();

  /** The current token, past whitespace and comments; null at the end. */
  @Nullable IElementType getTokenType();

  @Nullable String getTokenText();

  int getCurrentOffset();

  void advanceLexer();

  boolean eof();

  /** The token the given number of significant tokens ahead. */
  @Nullable IElementType lookAhead(int steps);

  /** The raw token (whitespace and comments included) at the given distance from the current one. */
  @Nullable IElementType rawLookup(int steps);

  int rawTokenTypeStart(int steps);

  int rawTokenIndex();

  void remapCurrentToken(@NotNull IElementType type);

  @NotNull Marker mark();

  void error(@NotNull String messageText);

  /** The marker done last, when nothing was started or done after it. */
  @Nullable Marker getLatestDoneMarker();

  @NotNull ASTNode getTreeBuilt();

  interface Marker {
    @NotNull Marker precede();

    void drop();

    void rollbackTo();

    void done(@NotNull IElementType type);

    void doneBefore(@NotNull IElementType type, @NotNull Marker before);

    void error(@NotNull String message);

    void setCustomEdgeTokenBinders(@Nullable WhitespacesAndCommentsBinder left, @Nullable WhitespacesAndCommentsBinder right);
  }
}
