// Stand-in for the Ruby plug-in's begin ... end statement.
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RBodyStatement;

public interface RBlockStatement extends RPsiElement {
  @NotNull RBodyStatement getBody();
}
