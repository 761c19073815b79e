// Stand-in for the IDE platform's node factory: leaves by kind (whitespace, comment, other) and composites.
package com.intellij.lang;

import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.tree.PsiCommentImpl;
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;

import org.jetbrains.annotations.NotNull;

/**
 * Builds leaf and composite nodes without consulting any language-registered node factory, unlike
 * the platform's ASTFactory, so every language gets these default node kinds.
 */
public final class ASTFactory {
  private ASTFactory() {
  }

  public static @NotNull LeafElement leaf(@NotNull IElementType type, @NotNull CharSequence text) {
    if (type == TokenType.WHITE_SPACE) return new PsiWhiteSpaceImpl(text);
    ParserDefinition definition = type.getLanguage() == null ? null : LanguageParserDefinitions.INSTANCE.forLanguage(type.getLanguage());
    if (definition != null && definition.getCommentTokens().contains(type)) return new PsiCommentImpl(type, text);
    return new LeafPsiElement(type, text);
  }

  public static @NotNull CompositeElement composite(@NotNull IElementType type) {
    return type instanceof IFileElementType ? new FileElement(type) : new CompositeElement(type);
  }
}
