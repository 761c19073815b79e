/*
 * Adds no behaviour beyond forwarding the debug name, which gives the mixin member element types a
 * common supertype for type checks.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * mixin (member only): include, extend, prepend
 */
@ApiStatus.Internal
public abstract class RbsModuleInclusionCallElementType extends RbsElementType {
  protected RbsModuleInclusionCallElementType(@NotNull @NonNls String debugName) {
    super(debugName);
  }
}
