// Stand-in for the Ruby plug-in's method name element.
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

public interface RMethodName extends RPsiElement {
  @NotNull String getName();
}
