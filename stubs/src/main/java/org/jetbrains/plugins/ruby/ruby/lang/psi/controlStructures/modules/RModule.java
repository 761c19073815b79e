// Stand-in for the Ruby plug-in's module declaration.
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modules;

import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RFieldHolder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RMethodHolder;

public interface RModule extends RFieldHolder, RMethodHolder {
  /** A module holding nested classes or modules and no methods of its own. */
  boolean isNamespace();
}
