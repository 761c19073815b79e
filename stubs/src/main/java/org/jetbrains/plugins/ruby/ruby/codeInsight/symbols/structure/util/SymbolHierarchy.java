// Stand-in for the Ruby plug-in's symbol hierarchy: a class's or module's included modules and superclasses, resolved in the project.
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.util;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.ResolveUtil;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.FQN;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.SymbolUtil;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RConstantImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SymbolHierarchy {
  private SymbolHierarchy() {
  }

  public static final class Ancestor {
    private final Symbol mySymbol;

    Ancestor(@NotNull Symbol symbol) {
      mySymbol = symbol;
    }

    public @NotNull Symbol getSymbol() {
      return mySymbol;
    }
  }

  /** The ancestors in lookup order: included modules (the last included first), then the superclass and its ancestors. */
  public static @NotNull List<Ancestor> getAncestorsCaching(@NotNull Symbol symbol, @Nullable PsiElement context) {
    Map<FQN, Symbol> ancestors = new LinkedHashMap<>();
    collect(symbol, ancestors);
    ancestors.remove(symbol.getFQNWithNesting());
    return ancestors.values().stream().map(Ancestor::new).toList();
  }

  private static void collect(Symbol symbol, Map<FQN, Symbol> ancestors) {
    List<RConstantImpl> included = new ArrayList<>();
    List<RConstantImpl> superclasses = new ArrayList<>();
    for (PsiElement declaration : symbol.getAllDeclarations(null)) {
      if (declaration instanceof RContainer container) collectNames(container, included, superclasses);
    }
    List<RConstantImpl> names = new ArrayList<>(included);
    Collections.reverse(names);
    names.addAll(superclasses);
    for (RConstantImpl name : names) {
      Symbol ancestor = resolve(name);
      if (ancestors.putIfAbsent(ancestor.getFQNWithNesting(), ancestor) == null) collect(ancestor, ancestors);
    }
  }

  private static void collectNames(PsiElement element, List<RConstantImpl> included, List<RConstantImpl> superclasses) {
    for (PsiElement child : element.getChildren()) {
      if (child instanceof RContainer) continue;
      if (child.getNode().getElementType() == RubyElementTypes.SUPERCLASS) {
        for (PsiElement e : child.getChildren()) {
          if (e instanceof RConstantImpl constant) superclasses.add(constant);
        }
        continue;
      }
      if (child instanceof RCall call && call.getCallType() == RubyCallTypes.INCLUDE) {
        for (PsiElement argument : call.getArguments()) {
          if (argument instanceof RConstantImpl constant) included.add(constant);
        }
      }
      collectNames(child, included, superclasses);
    }
  }

  private static Symbol resolve(RConstantImpl name) {
    for (PsiElement target : ResolveUtil.resolveConstant(name, name.getPath(), name.isAbsolute())) {
      Symbol symbol = SymbolUtil.getSymbolByContainer(target);
      if (symbol != null) return symbol;
    }
    return new Symbol(new FQN(name.getPath(), false), List.of());
  }
}
