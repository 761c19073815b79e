package com.intellij.ruby.rbs.frontback.psi.tree;

import com.intellij.psi.tree.IReparseableLeafElementType;

import org.jetbrains.annotations.NotNull;

/**
 * Abstract base for RBS token types that take part in leaf reparsing; each subclass supplies its
 * own reparseLeaf.
 */
public abstract class RbsReparseableTokenType extends RbsElementType implements IReparseableLeafElementType {
  protected RbsReparseableTokenType(@NotNull String debugName) {
    super(debugName);
  }
}
