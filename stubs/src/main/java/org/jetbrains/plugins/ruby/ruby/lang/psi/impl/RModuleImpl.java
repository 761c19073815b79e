// Stand-in for the Ruby plug-in's module declaration PSI.
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modules.RModule;

import java.util.List;

public final class RModuleImpl extends RNamespaceBase implements RModule {
  public RModuleImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public boolean isNamespace() {
    List<RPsiElement> structure = getStructureElements();
    return structure.stream().noneMatch(e -> e instanceof RMethod)
           && structure.stream().anyMatch(e -> e instanceof RClass || e instanceof RModule);
  }

  @Override
  public @NotNull Type getSymbolType() {
    return Type.MODULE;
  }
}
