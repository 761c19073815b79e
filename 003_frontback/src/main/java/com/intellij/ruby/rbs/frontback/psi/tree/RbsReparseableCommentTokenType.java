/*
 * Token type for RBS line comments whose leaf reparsing is delegated to a Ruby line-comment
 * helper.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyLineCommentTokenType;

public class RbsReparseableCommentTokenType extends RbsReparseableTokenType {

  public RbsReparseableCommentTokenType(@NotNull String debugName) {
    super(debugName);
  }

  @Override
  public @Nullable ASTNode reparseLeaf(@NotNull ASTNode leaf, @NotNull CharSequence newText) {
    // The old leaf is not consulted; only the new text and this token type are passed on, and the
    // helper's result is returned unchanged.
    return RubyLineCommentTokenType.reparseSharpStartingLineComment(newText, this);
  }
}
