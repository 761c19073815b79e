// Stand-in for the Ruby plug-in's class declaration.
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RFieldHolder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RMethodHolder;

public interface RClass extends RFieldHolder, RMethodHolder {
  /** The superclass as written, when it is a constant path. */
  @Nullable FQN getSuperClassFQN();
}
