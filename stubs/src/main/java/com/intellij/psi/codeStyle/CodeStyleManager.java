// Stand-in for the IDE platform's code style manager: reformats an element; with no formatter registered for Ruby its text stays as it is.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public final class CodeStyleManager {
  private final Project myProject;

  private CodeStyleManager(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull CodeStyleManager getInstance(@NotNull Project project) {
    return new CodeStyleManager(project);
  }

  /** The element, formatted by its language's formatter: none is registered for Ruby, so the element as it is. */
  public @NotNull PsiElement reformat(@NotNull PsiElement element) {
    return element;
  }
}
