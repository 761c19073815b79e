/*
 * Reparses one edited token by re-lexing only its nearest enclosing declaration or annotation and
 * checking that the lexer confirms the edit. reparseLeaf splices newText into that container's
 * text. It then walks the original leaves and the new token stream side by side from the container
 * start. It builds a new leaf of this type only if everything up to and including the edited token
 * lines up; otherwise it logs at debug level and returns null.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

import com.intellij.lang.ASTFactory;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.ruby.rbs.frontback.psi.RbsLexerAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Such a type participates in ASTFactory leaf replacement stuff without any heuristics in contrast to other 'reparseable' types.
 **/
public class RbsReparseableLexerConfirmedTokenType extends RbsReparseableTokenType {
  private static final Logger LOG = Logger.getInstance(RbsReparseableLexerConfirmedTokenType.class);

  /**
   * Types whose text may be re-lexed. The nearest such ancestor bounds the work, and a leaf
   * outside all of them is never reparsed here.
   */
  private static final TokenSet SAFE_LEXING_CONTAINERS = TokenSet.create(
    RbsElementTypesGenerated.RBS_CLASS_DECL,
    RbsElementTypesGenerated.RBS_MODULE_DECL,
    RbsElementTypesGenerated.RBS_INTERFACE_DECL,
    RbsElementTypesGenerated.RBS_METHOD_MEMBER,
    RbsElementTypesGenerated.RBS_INCLUDE_MEMBER,
    RbsElementTypesGenerated.RBS_ALIAS_MEMBER,
    RbsElementTypesGenerated.RBS_TYPE_DECL,
    RbsElementTypesGenerated.RBS_GLOBAL_DECL,
    RbsElementTypesGenerated.RBS_CONST_DECL,
    RbsElementTypesGenerated.RBS_EXTEND_MEMBER,
    RbsElementTypesGenerated.RBS_PREPEND_MEMBER,
    RbsElementTypesGenerated.RBS_VAR_TYPE_MEMBER,
    RbsElementTypesGenerated.RBS_ATTRIBUTE_MEMBER,

    RbsElementTypesGenerated.RBS_ANNOTATION
  );

  public RbsReparseableLexerConfirmedTokenType(@NotNull String debugName) {
    super(debugName);
  }

  @Override
  public @Nullable ASTNode reparseLeaf(@NotNull ASTNode leaf, @NotNull CharSequence newText) {
    // Empty new text is always refused.
    if (newText.isEmpty()) {
      return null;
    }

    ASTNode lexingContainer = TreeUtil.findParent(leaf, SAFE_LEXING_CONTAINERS);
    if (lexingContainer == null) {
      LOG.debug("No re-lexing container for a leaf");
      return null;
    }

    CharSequence originalCharSequence = lexingContainer.getChars();
    // Offsets are made relative to the container because the lexer starts at 0 on the spliced
    // text. For example, a container at 100 and a leaf at [104,107) give [4,7).
    TextRange originalLeafRangeInLexingContainer = leaf.getTextRange().shiftLeft(lexingContainer.getStartOffset());

    var updatedCharSequence =
      StringUtil.replaceSubSequence(originalCharSequence,
                                    originalLeafRangeInLexingContainer.getStartOffset(), originalLeafRangeInLexingContainer.getEndOffset(),
                                    newText);

    // iterating over original and re-lexed leaves simultaneously: every leaf before the changed one must keep its type and end offset,
    // and the changed leaf must end exactly at its start offset plus newText length.
    LeafElement currentLeaf = TreeUtil.findFirstLeaf(lexingContainer);
    RbsLexerAdapter rbsLexer = new RbsLexerAdapter();
    rbsLexer.start(updatedCharSequence);

    while (true) {
      // The walk uses nextLeaf; if it reaches the end of the tree before the edited leaf, the edit
      // is refused.
      if (currentLeaf == null) {
        LOG.debug("We are out of original leaves");
        return null;
      }

      IElementType tokenType = rbsLexer.getTokenType();
      // Every original leaf, the edited one included, must be lexed as the same type again. A null
      // token type at the end of input also fails here.
      if (tokenType != currentLeaf.getElementType()) {
        LOG.debug("Wrong token type lexed: ", tokenType, " instead of ", currentLeaf.getElementType());
        return null;
      }

      TextRange currentLeafRangeInLexingContainer = currentLeaf.getTextRange().shiftLeft(lexingContainer.getStartOffset());
      if (currentLeaf == leaf) {
        // Continuing the example, newText "barbaz" gives 4 + 6 = 10. A token ending at 12 would
        // mean the new text merged with the characters after it, so it is refused.
        int expectedEndOffset = currentLeafRangeInLexingContainer.getStartOffset() + newText.length();
        if (rbsLexer.getTokenEnd() != expectedEndOffset) {
          LOG.debug("Wrong end offset, got ", rbsLexer.getTokenEnd(), " instead of ", expectedEndOffset);
          return null;
        }
        // On success a fresh leaf of this type holding newText is created; tokens after the edited
        // one are not compared.
        return ASTFactory.leaf(this, newText);
      }

      // Each leaf before the edit must end exactly where the lexer's token ends, so an edit that
      // changes how earlier text splits into tokens is refused.
      if (currentLeafRangeInLexingContainer.getEndOffset() != rbsLexer.getTokenEnd()) {
        LOG.debug("Wrong token end offset for: ", tokenType, "; got ", rbsLexer.getTokenEnd(), " instead of ",
                  currentLeafRangeInLexingContainer.getEndOffset());
        return null;
      }

      // Leaves and lexer tokens advance in step, one leaf per token.
      currentLeaf = TreeUtil.nextLeaf(currentLeaf);
      rbsLexer.advance();
    }
  }
}
