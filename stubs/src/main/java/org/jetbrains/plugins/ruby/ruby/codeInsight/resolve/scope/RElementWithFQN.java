// Stand-in for the Ruby plug-in's element with a qualified name.
package org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

public interface RElementWithFQN extends RPsiElement {
  /** The name as written. */
  @NotNull FQN getFQN();

  /** The name with the names of the enclosing classes and modules. */
  @NotNull FQN getFQNWithNesting();
}
