// Stand-in for the Ruby plug-in's constant (a name or a Const::Path).
package org.jetbrains.plugins.ruby.ruby.lang.psi.variables;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import java.util.List;

public interface RConstant extends RPsiElement {
  /** The last name of the path. */
  @NotNull String getName();

  @NotNull List<String> getPath();
}
