// Stand-in for the Ruby plug-in's PSI element: any element of a Ruby file's tree.
package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;

public interface RPsiElement extends PsiElement {
  /** The nearest enclosing class, module, method or file. */
  default @Nullable RContainer getParentContainer() {
    return PsiTreeUtil.getParentOfType(this, RContainer.class);
  }

  /** Ruby elements always live in a file. */
  @Override
  default @NotNull PsiFile getContainingFile() {
    PsiFile file = PsiElement.super.getContainingFile();
    if (file == null) throw new IllegalStateException("Element outside of a file: " + this);
    return file;
  }
}
