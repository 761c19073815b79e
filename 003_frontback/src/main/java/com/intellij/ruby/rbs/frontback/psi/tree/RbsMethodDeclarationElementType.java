/*
 * Singleton element type for RBS method members, named RBS_METHOD_MEMBER and not reparseable in
 * isolation.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

public final class RbsMethodDeclarationElementType extends RbsElementType {
  public static final RbsMethodDeclarationElementType INSTANCE = new RbsMethodDeclarationElementType();
  
  static final String NAME = "RBS_METHOD_MEMBER";

  private RbsMethodDeclarationElementType() {
    super(NAME);
  }
}
