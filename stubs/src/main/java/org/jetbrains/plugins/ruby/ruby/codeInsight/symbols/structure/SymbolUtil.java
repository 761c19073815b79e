// Stand-in for the Ruby plug-in's symbol lookup for a declaration.
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.ResolveUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RFile;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;

import java.util.List;

public final class SymbolUtil {
  private SymbolUtil() {
  }

  /** The symbol of a method, or of a class or module with all its declarations in the project; null for other elements. */
  public static @Nullable Symbol getSymbolByContainer(@NotNull PsiElement element) {
    if (element instanceof RMethod method) return new RMethodSymbol(method);
    if (!(element instanceof RContainer container) || element instanceof RFile) return null;
    List<RContainer> declarations = ResolveUtil.findContainers(container, container.getFQNWithNesting());
    return new Symbol(container.getFQNWithNesting(), declarations.isEmpty() ? List.of(container) : declarations);
  }
}
