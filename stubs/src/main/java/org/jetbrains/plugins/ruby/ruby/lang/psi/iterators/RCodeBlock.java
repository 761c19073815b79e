// Stand-in for the Ruby plug-in's code block: do ... end or { ... }, with its parameters.
package org.jetbrains.plugins.ruby.ruby.lang.psi.iterators;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ScopeHolder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgumentList;

public interface RCodeBlock extends ScopeHolder {
  /** The call the block is given to, unless that call makes a lambda. */
  @Nullable RBlockCall getBlockCall();

  /** The lambda call or -> literal this block is the body of. */
  @Nullable PsiElement getLambdaCall();

  @Nullable RArgumentList getBlockArguments();

  @NotNull RCompoundStatement getCompoundStatement();
}
