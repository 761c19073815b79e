// Stand-in for the IDE platform's smart pointer manager: pointers to the elements of a project's files.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SmartPointerManager {
  private SmartPointerManager() {
  }

  public static @NotNull SmartPointerManager getInstance(@NotNull Project project) {
    return new SmartPointerManager();
  }

  public <E extends PsiElement> @NotNull SmartPsiElementPointer<E> createSmartPsiElementPointer(@NotNull E element) {
    return new SmartPsiElementPointer<>() {
      @Override
      public @Nullable E getElement() {
        return element.isValid() ? element : null;
      }

      @Override
      public @Nullable PsiFile getContainingFile() {
        return element.getContainingFile();
      }
    };
  }
}
