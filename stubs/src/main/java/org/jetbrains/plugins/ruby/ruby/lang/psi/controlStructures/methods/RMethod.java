// Stand-in for the Ruby plug-in's method declaration.
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;
import java.util.List;

public interface RMethod extends RContainer {
  @Nullable RMethodName getMethodName();

  @NotNull List<RArgument> getArguments();

  @NotNull List<ArgumentInfo> getArgumentInfos();

  @NotNull Visibility getVisibility();

  @NotNull RCompoundStatement getCompoundStatement();
}
