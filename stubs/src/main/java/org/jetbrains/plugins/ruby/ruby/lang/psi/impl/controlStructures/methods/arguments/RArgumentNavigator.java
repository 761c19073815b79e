// Stand-in for the Ruby plug-in's parameter navigator.
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.arguments;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgument;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;

public final class RArgumentNavigator {
  private RArgumentNavigator() {
  }

  /** The parameter the identifier names. */
  public static @Nullable RArgument getByParameter(@NotNull RIdentifier identifier) {
    return identifier.getParent() instanceof RArgument argument && identifier.equals(argument.getIdentifier()) ? argument : null;
  }
}
