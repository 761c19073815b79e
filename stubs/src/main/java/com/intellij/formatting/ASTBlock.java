// Stand-in for the IDE platform's formatter block backed by an AST node.
package com.intellij.formatting;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.Nullable;

public interface ASTBlock extends Block {
  @Nullable ASTNode getNode();

  static @Nullable IElementType getElementType(@Nullable Block block) {
    ASTNode node = block instanceof ASTBlock astBlock ? astBlock.getNode() : null;
    return node == null ? null : node.getElementType();
  }
}
