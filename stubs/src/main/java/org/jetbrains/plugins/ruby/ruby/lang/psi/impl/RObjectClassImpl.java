// Stand-in for the Ruby plug-in's singleton class body PSI (class << self).
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.FQN;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RObjectClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RField;

import java.util.List;

public final class RObjectClassImpl extends RContainerBase implements RObjectClass {
  public RObjectClassImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull String getName() {
    return getFQN().getShortName();
  }

  /** The singleton of the enclosing class for self, else of the constant written after '<<'. */
  @Override
  public @NotNull FQN getFQN() {
    PsiElement object = RubyPsiImplUtil.firstSignificant(RubyPsiImplUtil.after(this, RubyTokenTypes.tLSHFT));
    if (object instanceof RConstant constant) return RubyPsiImplUtil.nested(this, constant.getPath(), false, true);
    return RubyPsiImplUtil.nested(this, List.of(), false, true);
  }

  @Override
  public @NotNull FQN getFQNWithNesting() {
    return getFQN();
  }

  @Override
  public @NotNull List<RMethod> getMethods() {
    return RubyPsiImplUtil.methods(this);
  }

  @Override
  public @NotNull List<RField> getFieldsDeclarations() {
    return RubyPsiImplUtil.fieldsDeclarations(this);
  }

  @Override
  public @NotNull Type getSymbolType() {
    return Type.SINGLETON_CLASS;
  }
}
