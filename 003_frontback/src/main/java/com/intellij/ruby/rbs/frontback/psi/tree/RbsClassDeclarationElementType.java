/*
 * Singleton element type for RBS_CLASS_DECL, built on RbsReparseableElementType rather than plain
 * RbsElementType. The final class and private constructor keep INSTANCE the only object.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

public final class RbsClassDeclarationElementType extends RbsReparseableElementType {

  public final static RbsClassDeclarationElementType INSTANCE = new RbsClassDeclarationElementType();
  final static String NAME = "RBS_CLASS_DECL";


  private RbsClassDeclarationElementType() {
    super(NAME);
  }
}
