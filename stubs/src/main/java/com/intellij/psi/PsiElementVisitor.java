// Stand-in for the IDE platform's PSI visitor: visits one element (subclasses recurse).
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public abstract class PsiElementVisitor {
  public void visitElement(@NotNull PsiElement element) {
  }
}
