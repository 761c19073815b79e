// Stand-in for the Ruby plug-in's class declaration PSI.
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.FQN;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant;

import java.util.List;

public final class RClassImpl extends RNamespaceBase implements RClass {
  public RClassImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable FQN getSuperClassFQN() {
    PsiElement superclass = child(RubyElementTypes.SUPERCLASS);
    if (superclass == null) return null;
    List<PsiElement> expression = RubyPsiImplUtil.after(superclass, org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes.tLT);
    return expression.size() == 1 && expression.get(0) instanceof RConstant constant ? new FQN(constant.getPath(), false) : null;
  }

  @Override
  public @NotNull Type getSymbolType() {
    return Type.CLASS;
  }
}
