// Stand-in for the Ruby plug-in's call argument list PSI, and the presentation of a parameter list.
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfoPresentation;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RubyPsiImplUtil;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public final class RCommandArgumentListImpl extends RPsiElementBase {
  public RCommandArgumentListImpl(@NotNull ASTNode node) {
    super(node);
  }

  /** The argument elements, parentheses and separators left out. */
  public @NotNull List<PsiElement> getArguments() {
    return Arrays.stream(getChildren()).filter(e -> RubyPsiImplUtil.isSignificant(e)
      && PsiUtilCore.getElementType(e) != RubyTokenTypes.tLPAREN && PsiUtilCore.getElementType(e) != RubyTokenTypes.tRPAREN).toList();
  }

  /** The parameters as declared, comma separated. */
  public static @NotNull String getPresentableName(@NotNull List<ArgumentInfo> infos) {
    return infos.stream().map(info -> ArgumentInfoPresentation.getPresentableString(null, info, ArgumentInfoPresentation.FULL))
      .collect(Collectors.joining(", "));
  }
}
