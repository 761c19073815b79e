// Stand-in for the Ruby plug-in's constant PSI and its reference.
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.RubyReference;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RAssignmentExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant;

import java.util.List;

public final class RConstantImpl extends RPsiElementBase implements RConstant, PsiNamedElement {
  public RConstantImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull String getName() {
    List<String> path = getPath();
    return path.isEmpty() ? "" : path.get(path.size() - 1);
  }

  @Override
  public @NotNull List<String> getPath() {
    return RubyPsiImplUtil.constantPath(this);
  }

  public boolean isAbsolute() {
    return RubyPsiImplUtil.startsWithColons(this);
  }

  @Override
  public PsiReference @NotNull [] getReferences() {
    if (getParent() instanceof RAssignmentExpression assignment && assignment.getLeftParts().contains(this)) {
      return PsiReference.EMPTY_ARRAY;
    }
    return new PsiReference[]{new RubyReference(this, new TextRange(0, getTextLength()), RubyReference.Kind.CONSTANT, getName())};
  }
}
