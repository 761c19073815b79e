/*
 * Decides the spacing between two adjacent formatter blocks in RBS code. It first asks a
 * declarative SpacingBuilder and falls back to hand-written line-break and colon rules. It returns
 * null when nothing matches, which leaves the choice to the formatter.
 */
package com.intellij.ruby.rbs.frontback.formatter.processors;

import com.intellij.formatting.ASTBlock;
import com.intellij.formatting.Block;
import com.intellij.formatting.Spacing;
import com.intellij.formatting.SpacingBuilder;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.processors.RubyFormattingProcessor;

import static com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated.*;
import static com.intellij.ruby.rbs.frontback.psi.tree.RbsTokenSets.*;

public final class RbsSpacingProcessor extends RubyFormattingProcessor {

  /**
   * Initialized after the superclass constructor has run, so createSpacingBuilder can read
   * mySettings.
   */
  @NotNull
  private final SpacingBuilder mySpacingBuilder = createSpacingBuilder();

  RbsSpacingProcessor(@NotNull CommonCodeStyleSettings settings) {
    super(settings);
  }

  private @NotNull SpacingBuilder createSpacingBuilder() {
    // SpacingBuilder uses the first rule that matches, so declaration order settles conflicts
    // between overlapping sets. spacing(0, 0, 1, false, 0) puts consecutive use directives on
    // adjacent lines with no blank line kept.
    return new SpacingBuilder(mySettings)
      .between(RBS_USE_DIRECTIVE, RBS_USE_DIRECTIVE).spacing(0, 0, 1, false, 0)
      .before(RBS_VISIBILITY_MEMBER).blankLines(1)
      .after(RBS_VISIBILITY_MEMBER).blankLines(1)
      .after(RBS_LINE_COMMENT).lineBreakInCode()
      .between(RBS_KLBRACKET, RBS_KRBRACKET).spaces(1)
      .between(RBS_KRPAREN, RBS_KQUESTION).none()
      .before(RBS_ONE_SPACE_BEFORE_ELEMENTS).spaces(1)
      .after(RBS_ONE_SPACE_AFTER_ELEMENTS).spaces(1)
      .between(RBS_CLASS_NAME, RBS_KCOLON).spaces(1)
      .between(RBS_ONE_SPACE_BETWEEN_ALIAS_NAMES, RBS_ONE_SPACE_BETWEEN_ALIAS_NAMES).spaces(1)
      .after(RBS_NO_SPACE_AFTER_ELEMENTS).none()
      .before(RBS_NO_SPACE_BEFORE_ELEMENTS).none()
      .afterInside(RBS_ONE_SPACE_AFTER_ELEMENT_INSIDE_TYPE_PARAMS, RBS_TYPE_PARAMS).spaces(1);
  }

  public @Nullable Spacing getSpacing(@NotNull Block parentBlock,
                                      @Nullable Block leftBlock,
                                      @NotNull Block rightBlock) {
    ASTNode parentNode = extractNode(parentBlock);
    ASTNode leftNode = extractNode(leftBlock);
    ASTNode rightNode = extractNode(rightBlock);
    // A null left block or any non-AST block yields no opinion.
    if (parentNode == null || leftNode == null || rightNode == null) return null;

    IElementType parentType = parentNode.getElementType();
    IElementType leftType = leftNode.getElementType();
    IElementType rightType = rightNode.getElementType();

    var spacing = mySpacingBuilder.getSpacing(parentBlock, parentType, leftType, rightType);
    if (spacing != null) return spacing;

    boolean keepLineBreaks = mySettings.KEEP_LINE_BREAKS;
    // Two line feeds leave one blank line after these elements, except before an end keyword, so a
    // body does not close with a blank line.
    if (RBS_NEED_2_NEW_LINE.contains(leftType) && rightType != RBS_KEND) {
      return Spacing.createSpacing(0, 0, 2, keepLineBreaks, mySettings.KEEP_BLANK_LINES_IN_CODE);
    }
    // A blank line is inserted only where a group changes type, so a run of same-kind members
    // stays together.
    if (RBS_NEED_2_NEW_LINE_BETWEEN_GROUP_ELEMENTS.contains(leftType) && leftType != rightType && rightType != RBS_KEND) {
      return Spacing.createSpacing(0, 0, 2, keepLineBreaks, mySettings.KEEP_BLANK_LINES_IN_CODE);
    }
    // Forces at least a line break when either side is listed in RBS_NEED_NEW_LINE, while keeping
    // existing blank lines up to the settings limit.
    if (RBS_NEED_NEW_LINE.contains(leftType) || RBS_NEED_NEW_LINE.contains(rightType)) {
      return Spacing.createSpacing(0, 0, 1, keepLineBreaks, mySettings.KEEP_BLANK_LINES_IN_CODE);
    }
    if (rightType == RBS_KCOLON && leftType != RBS_CLASS_NAME) { // no space before a colon unless it follows a class name
      return Spacing.createSpacing(0, 0, 0, keepLineBreaks, mySettings.KEEP_BLANK_LINES_IN_CODE);
    }
    return null;
  }

  /**
   * Returns the AST node of an ASTBlock, and null for null or any other Block.
   */
  @Contract("null -> null")
  public static @Nullable ASTNode extractNode(@Nullable Block block) {
    if (block instanceof ASTBlock astBlock) {
      return astBlock.getNode();
    }
    return null;
  }
}
