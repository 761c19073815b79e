// Stand-in for the Ruby plug-in's parameter list navigator.
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgument;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgumentList;

public final class RArgumentListNavigator {
  private RArgumentListNavigator() {
  }

  public static @Nullable RArgumentList getByArgument(@NotNull RArgument argument) {
    return argument.getParent() instanceof RArgumentList list ? list : null;
  }
}
