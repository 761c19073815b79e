// Stand-in for the Ruby plug-in's body statement: statements with their rescue, else and ensure clauses.
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

public interface RBodyStatement extends RPsiElement {
  @NotNull RCompoundStatement getCompoundStatement();
}
