// Stand-in for the Ruby plug-in's identifier PSI: a local variable or parameter, else a call by name.
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.RubyReference;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ScopeHolder;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ScopeUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgument;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RCodeBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;

public final class RIdentifierImpl extends RPsiElementBase implements RIdentifier, PsiNamedElement {
  public RIdentifierImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull String getName() {
    return getText();
  }

  @Override
  public boolean isMethodParameterDeclaration() {
    return getParent() instanceof RArgument argument && argument.getParent() != null
           && RMethodImpl.isParameterList(argument.getParent()) && argument.getParent().getParent() instanceof RMethod;
  }

  @Override
  public boolean isLocalVariable() {
    return RubyPsiImplUtil.isDeclaration(this) || findDeclaration() != null;
  }

  /** The declaration of this name in its scope or the enclosing scopes a block sees. */
  public RIdentifier findDeclaration() {
    for (ScopeHolder holder = ScopeUtil.findScopeHolder(this); holder != null; holder = ScopeUtil.findScopeHolder(holder)) {
      RIdentifier declaration = ScopeUtil.getLocalVariable(holder, this, getName(), holder.getVariableDeclarations());
      if (declaration != null) return declaration;
      if (!(holder instanceof RCodeBlock)) break;
    }
    return null;
  }

  @Override
  public PsiReference @NotNull [] getReferences() {
    if (RubyPsiImplUtil.isDeclaration(this)) return PsiReference.EMPTY_ARRAY;
    RubyReference.Kind kind = findDeclaration() != null ? RubyReference.Kind.LOCAL : RubyReference.Kind.METHOD;
    return new PsiReference[]{new RubyReference(this, new TextRange(0, getTextLength()), kind, getName())};
  }
}
