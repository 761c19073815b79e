// Stand-in for the Ruby plug-in's identifier: a local variable, a parameter or a call without arguments.
package org.jetbrains.plugins.ruby.ruby.lang.psi.variables;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

public interface RIdentifier extends RPsiElement {
  @NotNull String getName();

  boolean isMethodParameterDeclaration();

  /** A parameter, an assigned name, or a name assigned before in its scope. */
  boolean isLocalVariable();
}
