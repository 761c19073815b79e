/*
 * Singleton RbsElementType named RBS_CLASS_ALIAS. createElementType maps that exact string through
 * NAME to INSTANCE instead of building a fresh type.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

public class RbsClassAliasDeclarationElementType extends RbsElementType {

  public final static RbsClassAliasDeclarationElementType INSTANCE = new RbsClassAliasDeclarationElementType();
  final static String NAME = "RBS_CLASS_ALIAS";


  private RbsClassAliasDeclarationElementType() {
    super(NAME);
  }
}
