/*
 * Singleton RbsElementType named RBS_CONST_DECL. createElementType matches this NAME to return
 * INSTANCE, so identity checks against INSTANCE hold.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

public final class RbsConstantDeclarationElementType extends RbsElementType {

  public final static RbsConstantDeclarationElementType INSTANCE = new RbsConstantDeclarationElementType();
  final static String NAME = "RBS_CONST_DECL";


  private RbsConstantDeclarationElementType() {
    super(NAME);
  }
}
