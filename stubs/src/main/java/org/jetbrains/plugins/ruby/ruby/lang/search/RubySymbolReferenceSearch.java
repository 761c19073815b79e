// Stand-in for the Ruby plug-in's symbol references: a :symbol refers to the methods of its name.
package org.jetbrains.plugins.ruby.ruby.lang.search;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.RubyReference;

public final class RubySymbolReferenceSearch {
  private RubySymbolReferenceSearch() {
  }

  public static final class Reference extends RubyReference {
    public Reference(@NotNull PsiElement element, @NotNull TextRange range, @NotNull String name) {
      super(element, range, Kind.METHOD, name);
    }
  }
}
