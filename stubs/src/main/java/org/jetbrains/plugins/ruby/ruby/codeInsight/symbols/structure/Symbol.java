// Stand-in for the Ruby plug-in's symbol: a class, module or method by its qualified name, with its declarations.
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.FQN;

import java.util.List;

public class Symbol {
  private final FQN myFqn;
  private final List<PsiElement> myDeclarations;

  public Symbol(@NotNull FQN fqn, @NotNull List<? extends PsiElement> declarations) {
    myFqn = fqn;
    myDeclarations = List.copyOf(declarations);
  }

  public @NotNull FQN getFQNWithNesting() {
    return myFqn;
  }

  /** Where the symbol is declared in the project (none for a name found nowhere). */
  public @NotNull List<PsiElement> getAllDeclarations(@Nullable PsiElement context) {
    return myDeclarations;
  }
}
