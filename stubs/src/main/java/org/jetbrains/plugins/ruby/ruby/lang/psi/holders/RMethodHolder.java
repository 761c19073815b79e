// Stand-in for the Ruby plug-in's method holder: a container owning methods.
package org.jetbrains.plugins.ruby.ruby.lang.psi.holders;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import java.util.List;

public interface RMethodHolder extends RContainer {
  @NotNull List<RMethod> getMethods();
}
