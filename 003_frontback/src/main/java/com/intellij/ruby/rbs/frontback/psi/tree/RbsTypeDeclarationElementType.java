/*
 * Singleton RbsElementType for type declaration nodes; the private constructor passes NAME, so
 * INSTANCE is the only object.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

public final class RbsTypeDeclarationElementType extends RbsElementType {
  public static final RbsTypeDeclarationElementType INSTANCE = new RbsTypeDeclarationElementType();

  static final String NAME = "RBS_TYPE_DECL";

  private RbsTypeDeclarationElementType() {
    super(NAME);
  }
}
