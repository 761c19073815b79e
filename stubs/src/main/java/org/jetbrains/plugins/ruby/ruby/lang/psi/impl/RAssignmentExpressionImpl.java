// Stand-in for the Ruby plug-in's assignment PSI.
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RAssignmentExpression;

import java.util.ArrayList;
import java.util.List;

public final class RAssignmentExpressionImpl extends RPsiElementBase implements RAssignmentExpression {
  public RAssignmentExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  private static boolean isAssign(@NotNull PsiElement element) {
    IElementType type = element.getNode().getElementType();
    return type == RubyTokenTypes.tASSGN || type == RubyTokenTypes.tOP_ASGN;
  }

  @Override
  public @NotNull List<PsiElement> getLeftParts() {
    List<PsiElement> result = new ArrayList<>();
    for (PsiElement child : getChildren()) {
      if (isAssign(child)) break;
      if (RubyPsiImplUtil.isSignificant(child)) result.add(child);
    }
    return result;
  }

  @Override
  public @Nullable PsiElement getValue() {
    for (PsiElement child : getChildren()) {
      if (isAssign(child)) return RubyPsiImplUtil.firstSignificant(RubyPsiImplUtil.after(this, child.getNode().getElementType()));
    }
    return null;
  }
}
