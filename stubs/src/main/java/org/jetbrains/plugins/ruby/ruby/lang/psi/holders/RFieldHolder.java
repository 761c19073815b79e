// Stand-in for the Ruby plug-in's field holder: a container owning instance and class variables.
package org.jetbrains.plugins.ruby.ruby.lang.psi.holders;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RField;
import java.util.List;

public interface RFieldHolder extends RContainer {
  /** The first occurrence of each field used inside, nested field holders left out. */
  @NotNull List<RField> getFieldsDeclarations();
}
