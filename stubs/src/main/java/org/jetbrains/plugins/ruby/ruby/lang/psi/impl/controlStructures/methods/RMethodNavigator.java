// Stand-in for the Ruby plug-in's method navigator.
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgumentList;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;

public final class RMethodNavigator {
  private RMethodNavigator() {
  }

  /** The method whose parameter list this is (none for a block's). */
  public static @Nullable RMethod getByParameters(@NotNull RArgumentList list) {
    return list.getNode().getElementType() == RubyElementTypes.ARGUMENT_LIST && list.getParent() instanceof RMethod method ? method : null;
  }
}
