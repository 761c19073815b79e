// Stand-in for the IDE platform's code block support (registered as codeBlockSupportHandler): the keywords of one construct.
package com.intellij.codeInsight.highlighting;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractCodeBlockSupportHandler {
  private static final LanguageExtension<AbstractCodeBlockSupportHandler> HANDLERS =
    new LanguageExtension<>("com.intellij.codeBlockSupportHandler");

  /** Constructs whose keywords belong together. */
  protected abstract @NotNull TokenSet getTopLevelElementTypes();

  protected abstract @NotNull TokenSet getKeywordElementTypes();

  /** Parts of a construct that hold more of its keywords. */
  protected abstract @NotNull TokenSet getBlockElementTypes();

  protected abstract @NotNull TokenSet getDirectChildrenElementTypes(@Nullable IElementType parentElementType);

  /** The ranges of the keywords of the construct whose keyword is the element, in text order; none for other elements. */
  public @NotNull List<TextRange> getCodeBlockMarkerRanges(@NotNull PsiElement elementAtCursor) {
    ASTNode keyword = elementAtCursor.getNode();
    if (!getKeywordElementTypes().contains(keyword.getElementType())) return List.of();
    ASTNode construct = keyword.getTreeParent();
    while (construct != null && getBlockElementTypes().contains(construct.getElementType())) construct = construct.getTreeParent();
    if (construct == null || !getTopLevelElementTypes().contains(construct.getElementType())) return List.of();
    List<TextRange> result = new ArrayList<>();
    collectKeywords(construct, result);
    return result;
  }

  private void collectKeywords(@NotNull ASTNode parent, @NotNull List<TextRange> result) {
    TokenSet keywords = getDirectChildrenElementTypes(parent.getElementType());
    for (ASTNode child = parent.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (keywords.contains(child.getElementType())) result.add(child.getTextRange());
      else if (getBlockElementTypes().contains(child.getElementType())) collectKeywords(child, result);
    }
  }

  /** The keyword ranges from the handler registered for the element's language. */
  public static @NotNull List<TextRange> findMarkersRanges(@NotNull PsiElement element) {
    AbstractCodeBlockSupportHandler handler = HANDLERS.forLanguage(element.getLanguage());
    return handler == null ? List.of() : handler.getCodeBlockMarkerRanges(element);
  }
}
