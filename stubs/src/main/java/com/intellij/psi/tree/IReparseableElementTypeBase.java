// Stand-in for the IDE platform's reparseable composite type: decides whether new text can replace a node alone.
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IReparseableElementTypeBase {
  boolean isReparseable(@NotNull ASTNode currentNode, @NotNull CharSequence newText, @NotNull Language fileLanguage,
                        @NotNull Project project);

  default boolean isValidReparse(@NotNull ASTNode oldNode, @NotNull ASTNode newNode) {
    return true;
  }

  @Nullable ASTNode parseContents(@NotNull ASTNode chameleon);
}
