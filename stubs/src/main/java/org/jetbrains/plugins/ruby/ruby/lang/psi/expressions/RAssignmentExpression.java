// Stand-in for the Ruby plug-in's assignment expression.
package org.jetbrains.plugins.ruby.ruby.lang.psi.expressions;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import java.util.List;

public interface RAssignmentExpression extends RPsiElement {
  /** The assigned elements left of the '=' (several for a multiple assignment). */
  @NotNull List<PsiElement> getLeftParts();

  /** The first element right of the '='. */
  @Nullable PsiElement getValue();
}
