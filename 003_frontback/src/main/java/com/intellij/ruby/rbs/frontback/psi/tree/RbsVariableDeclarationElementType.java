/*
 * Singleton RbsElementType for variable type members; the private constructor makes INSTANCE,
 * built with NAME, the only object.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

public final class RbsVariableDeclarationElementType extends RbsElementType {
  public static final RbsVariableDeclarationElementType INSTANCE = new RbsVariableDeclarationElementType();

  static final String NAME = "RBS_VAR_TYPE_MEMBER";

  private RbsVariableDeclarationElementType() {
    super(NAME);
  }
}
