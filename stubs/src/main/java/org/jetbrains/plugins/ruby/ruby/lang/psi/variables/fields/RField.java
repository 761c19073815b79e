// Stand-in for the Ruby plug-in's field: an instance or class variable.
package org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

public interface RField extends RPsiElement {
  /** The name without its prefix. */
  @NotNull String getName();

  @NotNull String getPrefix();
}
