// Stand-in for the Ruby plug-in's scope helpers: the scope an element is in and the local variables it declares.
package org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope;

import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;

import java.util.List;

public final class ScopeUtil {
  private ScopeUtil() {
  }

  /** The nearest enclosing method, block, class body or file. */
  public static @Nullable ScopeHolder findScopeHolder(@NotNull PsiElement element) {
    return PsiTreeUtil.getParentOfType(element, ScopeHolder.class);
  }

  /** The declaration of the name among the given ones that comes before the place. */
  public static @Nullable RIdentifier getLocalVariable(@NotNull ScopeHolder holder, @NotNull PsiElement place, @NotNull String name,
                                                       @NotNull List<RIdentifier> declarations) {
    for (RIdentifier declaration : declarations) {
      if (declaration.getName().equals(name) && declaration.getTextOffset() <= place.getTextOffset()) return declaration;
    }
    return null;
  }
}
