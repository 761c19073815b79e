/*
 * Base IElementType for RBS nodes and tokens that ties each debug name to
 * RbsLanguage.getInstance(). createElementType falls back to it for every name without a dedicated
 * type.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

import com.intellij.psi.tree.IElementType;
import com.intellij.ruby.rbs.frontback.RbsLanguage;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class RbsElementType
        extends IElementType {

  public RbsElementType(@NonNls @NotNull final String debugName) {
    super(debugName, RbsLanguage.getInstance());
  }
}
