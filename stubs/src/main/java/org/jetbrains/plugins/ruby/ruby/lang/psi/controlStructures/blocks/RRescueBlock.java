// Stand-in for the Ruby plug-in's rescue clause of a body.
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

public interface RRescueBlock extends RPsiElement {
  @NotNull RCompoundStatement getCompoundStatement();
}
