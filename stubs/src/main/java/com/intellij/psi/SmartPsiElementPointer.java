// Stand-in for the IDE platform's smart pointer: holds an element of a tree that is not reparsed under it.
package com.intellij.psi;

import com.intellij.model.Pointer;
import org.jetbrains.annotations.Nullable;

public interface SmartPsiElementPointer<E extends PsiElement> extends Pointer<E> {
  @Nullable E getElement();

  @Nullable PsiFile getContainingFile();

  @Override
  default @Nullable E dereference() {
    return getElement();
  }
}
