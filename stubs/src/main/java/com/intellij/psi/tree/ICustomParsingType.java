// Stand-in for the IDE platform's marker of element types that parse their own text.
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;
import com.intellij.util.CharTable;

import org.jetbrains.annotations.NotNull;

public interface ICustomParsingType {
  @NotNull ASTNode parse(@NotNull CharSequence text, @NotNull CharTable table);
}
