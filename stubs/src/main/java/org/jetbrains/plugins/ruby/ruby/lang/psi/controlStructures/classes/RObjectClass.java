// Stand-in for the Ruby plug-in's singleton class body (class << self).
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RFieldHolder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RMethodHolder;

/**
 * Gives the non-singleton form of a name through withSingleton(false).
 */
public interface RObjectClass extends RFieldHolder, RMethodHolder {
  static @NotNull FQN makeNonSingletonClassFqn(@NotNull FQN fqn) {
    return fqn.withSingleton(false);
  }
}
