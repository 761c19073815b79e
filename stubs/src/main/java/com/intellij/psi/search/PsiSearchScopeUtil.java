// Stand-in for the IDE platform's scope helpers.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public final class PsiSearchScopeUtil {
  private PsiSearchScopeUtil() {
  }

  /** Whether the element's file is in the scope; a file not on disk belongs to every scope of its project. */
  public static boolean isInScope(@NotNull SearchScope scope, @NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    if (file == null || file.getVirtualFile() == null) return true;
    return scope instanceof GlobalSearchScope global && global.contains(file.getVirtualFile());
  }
}
