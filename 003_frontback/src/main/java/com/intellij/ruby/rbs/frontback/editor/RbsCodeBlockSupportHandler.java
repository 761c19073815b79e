/*
 * Feeds the platform's code-block support with the RBS class, module and interface declarations
 * and their keywords, so that an opening keyword and its end can be matched. DIRECT_CHILDREN is
 * the single source, and TOP_LEVEL and KEYWORDS are both derived from it. A new declaration entry
 * therefore updates all three lookups. No separate block element types are reported.
 */
package com.intellij.ruby.rbs.frontback.editor;

import com.intellij.codeInsight.highlighting.AbstractCodeBlockSupportHandler;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RbsCodeBlockSupportHandler extends AbstractCodeBlockSupportHandler {
  private static final Map<IElementType, TokenSet> DIRECT_CHILDREN = Map.of(
  RbsElementTypesGenerated.RBS_CLASS_DECL, TokenSet.create(RbsElementTypesGenerated.RBS_KCLASS, RbsElementTypesGenerated.RBS_KEND),
  RbsElementTypesGenerated.RBS_MODULE_DECL, TokenSet.create(RbsElementTypesGenerated.RBS_KMODULE, RbsElementTypesGenerated.RBS_KEND),
  RbsElementTypesGenerated.RBS_INTERFACE_DECL, TokenSet.create(RbsElementTypesGenerated.RBS_KINTERFACE, RbsElementTypesGenerated.RBS_KEND)
  );
  /**
   * Holds the declaration node types, that is, the map's keys. Map.of iteration order is
   * unspecified, but the result is a set, so order does not matter.
   */
  private static final TokenSet TOP_LEVEL = TokenSet.create(DIRECT_CHILDREN.keySet().toArray(IElementType.EMPTY_ARRAY));
  /**
   * Union of every keyword set: class, module, interface and end. Since end appears in all three,
   * the union keeps it once.
   */
  private static final TokenSet KEYWORDS = TokenSet.orSet(DIRECT_CHILDREN.values().toArray(new TokenSet[0]));

  @Override
  protected @NotNull TokenSet getTopLevelElementTypes() {
    return TOP_LEVEL;
  }

  @Override
  protected @NotNull TokenSet getKeywordElementTypes() {
    return KEYWORDS;
  }

  @Override
  protected @NotNull TokenSet getBlockElementTypes() {
    // An empty set means no element types are treated as plain blocks.
    return TokenSet.EMPTY;
  }

  @Override
  protected @NotNull TokenSet getDirectChildrenElementTypes(@Nullable IElementType parentElementType) {
    // An empty set for a null parent or a parent type that is not one of the three declarations.
    return parentElementType == null ? TokenSet.EMPTY : DIRECT_CHILDREN.getOrDefault(parentElementType, TokenSet.EMPTY);
  }
}
