// Stand-in for the Ruby plug-in's container base: structure and local variables from the tree.
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;

import java.util.List;

public abstract class RContainerBase extends RPsiElementBase implements RContainer, PsiNamedElement {
  protected RContainerBase(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull List<RPsiElement> getStructureElements() {
    return RubyPsiImplUtil.structureElements(this);
  }

  @Override
  public @NotNull List<RIdentifier> getVariableDeclarations() {
    return RubyPsiImplUtil.variableDeclarations(this);
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + ":" + getName();
  }
}
