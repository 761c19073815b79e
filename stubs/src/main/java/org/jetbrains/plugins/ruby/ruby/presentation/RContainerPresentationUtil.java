// Stand-in for the Ruby plug-in's container presentation: qualified names as Ruby writes them.
package org.jetbrains.plugins.ruby.ruby.presentation;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.FQN;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol;

public final class RContainerPresentationUtil {
  private RContainerPresentationUtil() {
  }

  /** A::B, or #<Class:A::B> for a singleton class. */
  public static @NotNull String getHumanizedFQN(@NotNull FQN fqn) {
    return fqn.isSingleton() ? "#<Class:" + fqn.getFullPath() + ">" : fqn.getFullPath();
  }

  public static @Nullable String getPresentableSymbolName(@NotNull Symbol symbol, @Nullable PsiElement context) {
    String name = getHumanizedFQN(symbol.getFQNWithNesting());
    return name.isEmpty() ? null : name;
  }
}
