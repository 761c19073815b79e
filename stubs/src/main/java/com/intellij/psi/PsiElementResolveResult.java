// Stand-in for the IDE platform's plain resolve result.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public final class PsiElementResolveResult implements ResolveResult {
  private final PsiElement myElement;

  public PsiElementResolveResult(@NotNull PsiElement element) {
    myElement = element;
  }

  @Override
  public @NotNull PsiElement getElement() {
    return myElement;
  }
}
