// Stand-in for the Ruby plug-in's symbol and string literal PSI; a symbol refers to the methods of its name.
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.search.RubySymbolReferenceSearch;

public final class RLiteralImpl extends RPsiElementBase {
  public RLiteralImpl(@NotNull ASTNode node) {
    super(node);
  }

  public boolean isSymbol() {
    return getNode().getElementType() == RubyElementTypes.SYMBOL;
  }

  /** A symbol, or a single quoted or plain double quoted string without interpolation. */
  public boolean isSimple() {
    String text = getText();
    if (isSymbol()) return !text.contains("#{");
    return getNode().getFirstChildNode() == getNode().getLastChildNode() && (text.startsWith("'") || text.startsWith("\""))
           && !(text.startsWith("\"") && text.contains("#{"));
  }

  /** The text without the colon and quotes. */
  public @NotNull String getValue() {
    String text = isSymbol() ? getText().substring(1) : getText();
    if (text.length() >= 2 && (text.startsWith("'") || text.startsWith("\""))) text = text.substring(1, text.length() - 1);
    return text;
  }

  @Override
  public PsiReference @NotNull [] getReferences() {
    if (!isSymbol() || !isSimple()) return PsiReference.EMPTY_ARRAY;
    return new PsiReference[]{new RubySymbolReferenceSearch.Reference(this, new TextRange(0, getTextLength()), getValue())};
  }
}
