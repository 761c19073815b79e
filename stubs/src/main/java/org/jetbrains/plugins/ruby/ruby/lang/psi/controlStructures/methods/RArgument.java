// Stand-in for the Ruby plug-in's parameter of a method or block.
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;

public interface RArgument extends RPsiElement {
  @NotNull String getName();

  @Nullable RIdentifier getIdentifier();

  default @NotNull ArgumentInfo getArgumentInfo() {
    return getArgumentInfo(false);
  }

  /** The parameter's name and kind, with its default value's text when asked. */
  @NotNull ArgumentInfo getArgumentInfo(boolean withDefaultValue);
}
