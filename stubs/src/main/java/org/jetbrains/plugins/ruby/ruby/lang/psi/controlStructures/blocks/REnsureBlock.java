// Stand-in for the Ruby plug-in's ensure clause of a body.
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

public interface REnsureBlock extends RPsiElement {
  @NotNull RCompoundStatement getCompoundStatement();
}
