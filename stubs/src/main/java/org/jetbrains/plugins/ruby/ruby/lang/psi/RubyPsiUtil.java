// Stand-in for the Ruby plug-in's PSI helpers used by the assistant code.
package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.LanguageLevel;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modules.RModule;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RLiteralImpl;

public final class RubyPsiUtil {
  private RubyPsiUtil() {
  }

  /** The nearest enclosing class or module. */
  public static @Nullable RContainer getContainingRClassOrModule(@NotNull PsiElement element) {
    for (PsiElement e = element.getParent(); e != null && !(e instanceof PsiFile); e = e.getParent()) {
      if (e instanceof RClass || e instanceof RModule) return (RContainer)e;
    }
    return null;
  }

  public static @Nullable RMethod getContainingRMethod(@NotNull PsiElement element) {
    return PsiTreeUtil.getParentOfType(element, RMethod.class);
  }

  /** A symbol, or a string without interpolation. */
  public static boolean isSimpleStringOrSymbol(@Nullable PsiElement element) {
    return element instanceof RLiteralImpl literal && literal.isSimple();
  }

  /** The level the file was read at: the one grammar of the plain reader. */
  public static @NotNull LanguageLevel getLanguageLevel(@NotNull PsiFile file) {
    return LanguageLevel.RUBY_3;
  }
}
