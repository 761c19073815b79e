// Stand-in for the Ruby plug-in's call navigator.
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.methodCall;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.RCommandArgumentListImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;

public final class RCallNavigator {
  private RCallNavigator() {
  }

  /** The call the element is an argument of. */
  public static @Nullable RCall getByRArgument(@NotNull PsiElement element) {
    PsiElement list = element.getParent();
    return list instanceof RCommandArgumentListImpl && list.getParent() instanceof RCall call ? call : null;
  }
}
