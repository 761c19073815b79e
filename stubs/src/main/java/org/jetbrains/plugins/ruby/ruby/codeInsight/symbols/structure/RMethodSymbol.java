// Stand-in for the Ruby plug-in's method symbol.
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;

import java.util.List;

public final class RMethodSymbol extends Symbol {
  public RMethodSymbol(@NotNull RMethod method) {
    super(method.getFQNWithNesting(), List.of(method));
  }
}
