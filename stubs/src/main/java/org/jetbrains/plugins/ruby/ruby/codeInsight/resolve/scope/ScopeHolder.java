// Stand-in for the Ruby plug-in's scope holder: a method, block, class body or file declaring local variables.
package org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;
import java.util.List;

public interface ScopeHolder extends RPsiElement {
  /** The first declaration of each local variable of this scope (parameters and assigned names). */
  @NotNull List<RIdentifier> getVariableDeclarations();
}
