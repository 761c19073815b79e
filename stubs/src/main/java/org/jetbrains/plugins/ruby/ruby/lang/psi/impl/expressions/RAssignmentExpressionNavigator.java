// Stand-in for the Ruby plug-in's assignment navigator.
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RAssignmentExpression;

public final class RAssignmentExpressionNavigator {
  private RAssignmentExpressionNavigator() {
  }

  /** The assignment the element is assigned by. */
  public static @Nullable RAssignmentExpression getAssignmentByLeftPart(@NotNull PsiElement element) {
    return element.getParent() instanceof RAssignmentExpression assignment && assignment.getLeftParts().contains(element)
           ? assignment : null;
  }
}
