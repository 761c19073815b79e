/*
 * Declares RBS curly braces, parentheses and square brackets as matching pairs. Each pair is
 * marked structural by the true flag. Paired-brace insertion is allowed before any token type, and
 * a construct is reported to start at the opening brace itself.
 */
package com.intellij.ruby.rbs.frontback.editor;

import com.intellij.lang.BracePair;
import com.intellij.lang.PairedBraceMatcher;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RbsBraceMatcher implements PairedBraceMatcher {
  /**
   * Order within each pair is left token, right token. The third argument flags the pair as
   * structural.
   */
  private static final BracePair[] PAIRS = {
    new BracePair(RbsElementTypesGenerated.RBS_KLBRACE, RbsElementTypesGenerated.RBS_KRBRACE, true),
    new BracePair(RbsElementTypesGenerated.RBS_KLPAREN, RbsElementTypesGenerated.RBS_KRPAREN, true),
    new BracePair(RbsElementTypesGenerated.RBS_KLBRACKET, RbsElementTypesGenerated.RBS_KRBRACKET, true)
  };

  @Override
  public BracePair @NotNull [] getPairs() {
    return PAIRS;
  }

  @Override
  public boolean isPairedBracesAllowedBeforeType(@NotNull IElementType lbraceType, @Nullable IElementType contextType) {
    return true;
  }

  @Override
  public int getCodeConstructStart(PsiFile file, int openingBraceOffset) {
    return openingBraceOffset;
  }
}
