/*
 * Singleton RbsElementType for use clauses, created once as INSTANCE with NAME passed to its
 * superclass.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

public final class RbsUseClauseElementType extends RbsElementType {
  public static final RbsUseClauseElementType INSTANCE = new RbsUseClauseElementType();

  static final String NAME = "RBS_USE_CLS";

  private RbsUseClauseElementType() {
    super(NAME);
  }
}
