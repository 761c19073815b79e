// Stand-in for the Ruby plug-in's class and module base: the name as written, nesting, methods and fields.
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RFieldHolder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RMethodHolder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RField;

import java.util.List;

public abstract class RNamespaceBase extends RContainerBase implements RFieldHolder, RMethodHolder {
  protected RNamespaceBase(@NotNull ASTNode node) {
    super(node);
  }

  private PsiElement nameElement() {
    return child(RubyElementTypes.CLASS_NAME);
  }

  @Override
  public @NotNull String getName() {
    return getFQN().getShortName();
  }

  @Override
  public @NotNull FQN getFQN() {
    return new FQN(RubyPsiImplUtil.constantPath(nameElement()), false);
  }

  @Override
  public @NotNull FQN getFQNWithNesting() {
    return RubyPsiImplUtil.nested(this, getFQN().getPath(), RubyPsiImplUtil.startsWithColons(nameElement()), false);
  }

  @Override
  public @NotNull List<RMethod> getMethods() {
    return RubyPsiImplUtil.methods(this);
  }

  @Override
  public @NotNull List<RField> getFieldsDeclarations() {
    return RubyPsiImplUtil.fieldsDeclarations(this);
  }
}
