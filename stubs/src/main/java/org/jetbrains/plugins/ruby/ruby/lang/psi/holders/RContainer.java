// Stand-in for the Ruby plug-in's container: a class, module, method or file with its structure.
package org.jetbrains.plugins.ruby.ruby.lang.psi.holders;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.RElementWithFQN;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ScopeHolder;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import java.util.List;

public interface RContainer extends RPsiElement, RElementWithFQN, ScopeHolder {
  @NotNull String getName();

  /** The containers declared directly inside (classes, modules, methods), in order. */
  @NotNull List<RPsiElement> getStructureElements();

  @NotNull Type getSymbolType();
}
