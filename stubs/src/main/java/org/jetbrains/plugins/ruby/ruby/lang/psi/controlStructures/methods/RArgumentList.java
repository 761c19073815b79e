// Stand-in for the Ruby plug-in's parameter list of a method or block.
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import java.util.List;

public interface RArgumentList extends RPsiElement {
  @NotNull List<RArgument> getArguments();

  @NotNull List<ArgumentInfo> getArgumentInfos();
}
