/*
 * Wraps each AST node as a formatting block for the IntelliJ formatter and builds its child blocks
 * lazily from the node's non-blank children. The indent, wrap and spacing choices come from
 * processors held by the shared helper, and every child block gets that same helper. No alignment
 * is ever set, and a block never reports itself incomplete.
 */
package com.intellij.ruby.rbs.frontback.formatter;

import com.intellij.formatting.ASTBlock;
import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.ChildAttributes;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.TextRange;
import com.intellij.ruby.rbs.frontback.formatter.processors.RbsFormattingHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsBlock implements ASTBlock {

    private final ASTNode myNode;
    private final Indent myIndent;

    private final RbsFormattingHelper myHelper;

    private final Wrap myWrap;

    private final TextRange myTextRange;

    /**
     * Computed on first access and then cached, so getSubBlocks and isLeaf always see the same
     * list.
     */
    private final NotNullLazyValue<List<Block>> mySubBlocks = NotNullLazyValue.lazy(this::generateSubBlocks);

    public RbsBlock(@NotNull ASTNode node,
                    @NotNull Indent indent,
                    @Nullable Wrap wrap,
                    @NotNull RbsFormattingHelper helper) {
        myNode = node;
        myIndent = indent;
        myWrap = wrap;
        myHelper = helper;
        myTextRange = node.getTextRange();
    }

    @Override
    public @NotNull ASTNode getNode() {
        return myNode;
    }

    @Override
    public @NotNull TextRange getTextRange() {
        return myTextRange;
    }

    @Override
    public @NotNull List<Block> getSubBlocks() {
        return mySubBlocks.getValue();
    }

    @Override
    public @Nullable Wrap getWrap() {
        return myWrap;
    }

    @Override
    public @Nullable Indent getIndent() {
        return myIndent;
    }

    @Override
    public @Nullable Alignment getAlignment() {
        return null;
    }

    @Override
    public @Nullable Spacing getSpacing(@Nullable Block child1, @NotNull Block child2) {
        // The spacing processor decides the gap between two children, with this block as their
        // parent; child1 may be null.
        return myHelper.getSpacingProcessor().getSpacing(this, child1, child2);
    }

    @Override
    public @NotNull ChildAttributes getChildAttributes(int newChildIndex) {
        // Gives the indent for a child inserted at newChildIndex, for example when Enter is
        // pressed inside this block; no alignment is passed.
        Indent indent = myHelper.getIndentProcessor().getNewChildIndent(this, newChildIndex);
        return new ChildAttributes(indent, null);
    }

    @Override
    public boolean isIncomplete() {
        return false;
    }

    @Override
    public boolean isLeaf() {
        // A node whose children are all whitespace yields no sub-blocks, so it also counts as a
        // leaf.
        return getSubBlocks().isEmpty();
    }

    private @NotNull List<Block> generateSubBlocks() {
        // A null filter returns every child, including whitespace and token leaves, so blank ones
        // are filtered below.
        ASTNode[] children = myNode.getChildren(null);
        if (children.length == 0) {
            return Collections.emptyList();
        }
        else {
            List<Block> subBlocks = new ArrayList<>();
            for (ASTNode child : children) {
                // whitespace-only nodes don't get a block of their own
                if (canBeCorrectBlock(child)) {
                    // Each child gets an indent computed relative to this block, a wrap from the
                    // wrap processor, and the same helper instance.
                    Block childBlock = new RbsBlock(
                            child,
                            myHelper.getIndentProcessor().getChildIndent(this, child),
                            myHelper.getWrapProcessor().getChildWrap(),
                            myHelper
                    );
                    subBlocks.add(childBlock);
                }
            }
            return subBlocks;
        }
    }

    private static boolean canBeCorrectBlock(@NotNull ASTNode node) {
        // The text is trimmed, so a child such as "\n  " is rejected, and a child with empty text
        // is rejected too.
        return !node.getText().trim().isEmpty();
    }
}
