// Stand-in for the IDE platform's reparseable leaf type: makes a new leaf for edited text, or null.
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IReparseableLeafElementType {
  @Nullable ASTNode reparseLeaf(@NotNull ASTNode leaf, @NotNull CharSequence newText);
}
