// Stand-in for the IDE platform's PSI tree walking helpers.
package com.intellij.psi.util;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PsiTreeUtil {
  private PsiTreeUtil() {
  }

  /** The first leaf of the element's subtree. */
  public static @NotNull PsiElement getDeepestFirst(@NotNull PsiElement element) {
    ASTNode node = element.getNode();
    while (node.getFirstChildNode() != null) node = node.getFirstChildNode();
    return node.getPsi();
  }

  /** The leaf that follows the element in the whole tree. */
  public static @Nullable PsiElement nextLeaf(@NotNull PsiElement element) {
    for (ASTNode node = element.getNode(); node != null; node = node.getTreeParent()) {
      if (node.getTreeNext() != null) return getDeepestFirst(node.getTreeNext().getPsi());
    }
    return null;
  }
}
