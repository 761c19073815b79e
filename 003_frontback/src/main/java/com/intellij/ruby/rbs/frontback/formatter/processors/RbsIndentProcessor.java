/*
 * Computes formatter indents for RBS blocks from the element types of a parent and its child.
 * getChildIndent handles a child that already exists, and getNewChildIndent handles a child about
 * to be inserted at a sub-block index. Each walks an ordered chain of rules, and the first
 * matching rule wins, so moving a clause changes which indent overlapping cases receive. The
 * private helpers test delimiter nesting before an index and membership in a method type.
 */
package com.intellij.ruby.rbs.frontback.formatter.processors;

import com.intellij.formatting.ASTBlock;
import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.ruby.rbs.frontback.formatter.RbsBlock;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.processors.RubyFormattingProcessor;

import static com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated.*;
import static com.intellij.ruby.rbs.frontback.psi.tree.RbsTokenSets.*;

public final class RbsIndentProcessor extends RubyFormattingProcessor {

  RbsIndentProcessor(@NotNull CommonCodeStyleSettings settings) {
    super(settings);
  }

  public @NotNull Indent getChildIndent(@NotNull RbsBlock parentBlock, @NotNull ASTNode childNode) {
    ASTNode parentNode = parentBlock.getNode();
    PsiElement parentPsi = parentNode.getPsi();

    IElementType parentType = PsiUtilCore.getElementType(parentPsi);
    IElementType childType = childNode.getElementType();
    // Type of the parent's first child, used below to recognize a simple type that begins with the
    // singleton keyword.
    IElementType firstParentChildType = parentNode.getFirstChildNode().getElementType();

    // Inside records and blocks, every child except the brace-level elements in
    // RBS_INDENT_ELEM_IN_BRACES gets a normal indent, enforced onto its own children as well.
    if ((parentType == RBS_RECORD_TYPE || parentType == RBS_BLOCK)
        && !RBS_INDENT_ELEM_IN_BRACES.contains(childType)) {
      return Indent.getIndent(Indent.Type.NORMAL, false, true);
    }

    // In type lists, generics bounds and default types, only the simple type and its own separator
    // are indented. Inside type params, everything is indented except bound and default children,
    // which indent their contents through this same clause.
    if (parentType == RBS_TYPE_LIST && (childType == RBS_SIMPLE_TYPE || childType == RBS_KCOMMA)
        || parentType == RBS_GENERICS_BOUND && (childType == RBS_SIMPLE_TYPE || childType == RBS_KLT)
        || parentType == RBS_DEFAULT_TYPE && (childType == RBS_SIMPLE_TYPE || childType == RBS_KEQ)
        || RBS_TYPE_PARAMS.contains(parentType)
        && childType != RBS_GENERICS_BOUND && childType != RBS_DEFAULT_TYPE
    ) {
      return Indent.getIndent(Indent.Type.NORMAL, false, true);
    }

    if (RBS_METHOD_PARAM_TYPES.contains(parentType)
        || childType == RBS_CLASS_NAME && parentType == RBS_SIMPLE_TYPE && firstParentChildType == RBS_KSINGLETON) {
      return Indent.getNormalIndent();
    }

    if (childType == RBS_KCOMMA && parentType == RBS_SIMPLE_FUNCTION_TYPE
        || childType == RBS_KCOMMA && parentType == RBS_MODULE_TYPE_PARAMS
        || childType == RBS_DECLARATION_MEMBERS
    ) {
      return Indent.getNormalIndent();
    }

    if (RBS_CHILD_TYPE_NEED_CONT_INDENT.contains(childType)
        || RBS_TOP_DECLARATION_ALIAS_MEMBER.contains(parentType)
        || RBS_USE_MEMBER.contains(childType)
    ) {
      return Indent.getContinuationIndent();
    }

    // A continuation indent enforced onto children applies to method type parts, names in top
    // declarations, and tuning elements. It also applies to any simple type child unless it sits
    // directly in a simple function type or a proc type.
    if (isPartOfMethodType(parentType, childType)
        || (childType == RBS_CLASS_NAME || childType == RBS_INTERFACE_NAME)
        && RBS_TOP_DECLARATIONS.contains(parentType)
        || childType == RBS_SIMPLE_TYPE
        && parentType != RBS_SIMPLE_FUNCTION_TYPE && parentType != RBS_PROC_TYPE
        || RBS_TOP_DECLARATIONS_TUNE.contains(childType)) {
      return Indent.getIndent(Indent.Type.CONTINUATION, false, true);
    }

    // Any child that no rule above matches stays aligned with its parent.
    return Indent.getNoneIndent();
  }

  public @NotNull Indent getNewChildIndent(@NotNull RbsBlock parentBlock, int newChildIndex) {
    IElementType parentType = parentBlock.getNode().getElementType();
    if (RBS_TOP_DECLARATIONS.contains(parentType)) {
      // a new child placed before something that is not a statement, and is not the last sub-block (the end), continues
      // the declaration header
      if (parentBlock.getSubBlocks().size() > newChildIndex + 1) {
        // The existing sub-block at newChildIndex is the one that will sit immediately right of
        // the inserted child.
        Block rightChild = parentBlock.getSubBlocks().get(newChildIndex);
        IElementType rightChildType = ASTBlock.getElementType(rightChild);
        if (parentType == RBS_CLASS_DECL || parentType == RBS_MODULE_DECL) {
          if (!RBS_CLASS_STATEMENTS.contains(rightChildType)) {
            return Indent.getContinuationIndent();
          }
        }
        else if (parentType == RBS_INTERFACE_DECL) {
          if (!RBS_INTERFACE_STATEMENTS.contains(rightChildType)) {
            return Indent.getContinuationIndent();
          }
        }
      }
      return Indent.getNormalIndent();
    }

    // A normal indent applies when the insertion point lies inside an unclosed delimiter of a
    // function, proc, block, record, simple type or tuned declaration. It applies anywhere in type
    // lists, bounds, defaults, type params and method parameter types.
    if ((parentType == RBS_SIMPLE_FUNCTION_TYPE || parentType == RBS_PROC_TYPE)
        && isNewChildBetweenParentheses(parentBlock, newChildIndex, RBS_KLPAREN, RBS_KRPAREN)
        || RBS_METHOD_PARAM_TYPES.contains(parentType)
        || (parentType == RBS_BLOCK || parentType == RBS_RECORD_TYPE)
        && isNewChildBetweenParentheses(parentBlock, newChildIndex, RBS_KLBRACE, RBS_KRBRACE)
        || parentType == RBS_SIMPLE_TYPE
        && (isNewChildBetweenParentheses(parentBlock, newChildIndex, RBS_KLPAREN, RBS_KRPAREN)
            || isNewChildBetweenParentheses(parentBlock, newChildIndex, RBS_KLBRACKET, RBS_KRBRACKET)
            || isNewChildBetweenParentheses(parentBlock, newChildIndex, RBS_KLBRACE, RBS_KRBRACE))
        || RBS_TOP_DECLARATIONS_TUNE.contains(parentType)
        && isNewChildBetweenParentheses(parentBlock, newChildIndex, RBS_KLBRACKET, RBS_KRBRACKET)
        || parentType == RBS_TYPE_LIST
        || parentType == RBS_GENERICS_BOUND
        || parentType == RBS_DEFAULT_TYPE
        || RBS_TYPE_PARAMS.contains(parentType)) {
      return Indent.getNormalIndent();
    }

    // After Enter, parents listed in RBS_NEW_CHILD_INDENT_CONT_AFTER_ENTER continue with a
    // continuation indent rather than none.
    if (RBS_NEW_CHILD_INDENT_CONT_AFTER_ENTER.contains(parentType)) {
      return Indent.getContinuationIndent();
    }

    return Indent.getNoneIndent();
  }

  /**
   * Counts left delimiters minus right delimiters among the sub-blocks before newChildIndex, and a
   * positive result means an opener is still unclosed. Example: with sub-blocks "(", "a", "," and
   * index 3 the count is 1, so the result is true. With "(", "a", ")" it is 0, so the result is
   * false. newChildIndex must lie within 0..size for subList.
   */
  private static boolean isNewChildBetweenParentheses(@NotNull Block parentBlock, int newChildIndex,
                                                      @NotNull IElementType leftParenType, @NotNull IElementType rightParenType) {
    int countParenthesesBeforeNewChild = 0;
    List<Block> previousChildren = parentBlock.getSubBlocks().subList(0, newChildIndex);
    for (Block prevChild : previousChildren) {
      IElementType prevChildType = ASTBlock.getElementType(prevChild);
      if (prevChildType == leftParenType) {
        countParenthesesBeforeNewChild++;
      }
      if (prevChildType == rightParenType) {
        countParenthesesBeforeNewChild--;
      }
    }
    return countParenthesesBeforeNewChild > 0;
  }

  /**
   * True only for a child of a method type whose type is listed in RBS_METHOD_TYPE_ELEMENTS.
   */
  private static boolean isPartOfMethodType(@NotNull IElementType parentType, @NotNull IElementType childType) {
    return parentType == RBS_METHOD_TYPE && RBS_METHOD_TYPE_ELEMENTS.contains(childType);
  }
}
