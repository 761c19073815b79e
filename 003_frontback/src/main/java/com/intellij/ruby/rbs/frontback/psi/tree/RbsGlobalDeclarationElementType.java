/*
 * Singleton RbsElementType named RBS_GLOBAL_DECL. createElementType matches this NAME and returns
 * INSTANCE instead of constructing a new type.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

public final class RbsGlobalDeclarationElementType extends RbsElementType {

  public final static RbsGlobalDeclarationElementType INSTANCE = new RbsGlobalDeclarationElementType();
  final static String NAME = "RBS_GLOBAL_DECL";


  private RbsGlobalDeclarationElementType() {
    super(NAME);
  }
}
