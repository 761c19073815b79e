// Stand-in for the Ruby plug-in's compound statement PSI.
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;

import java.util.Arrays;
import java.util.List;

public final class RCompoundStatementImpl extends RPsiElementBase implements RCompoundStatement {
  public RCompoundStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull List<PsiElement> getStatements() {
    return Arrays.stream(getChildren()).filter(RubyPsiImplUtil::isSignificant).toList();
  }
}
