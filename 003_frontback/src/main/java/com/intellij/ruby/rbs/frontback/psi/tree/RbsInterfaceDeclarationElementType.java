/*
 * Singleton element type for RBS interface declarations, reparseable on its own through the
 * reparseable element type base.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

public final class RbsInterfaceDeclarationElementType extends RbsReparseableElementType {
  public final static RbsInterfaceDeclarationElementType INSTANCE = new RbsInterfaceDeclarationElementType();

  final static String NAME = "RBS_INTERFACE_DECL";

  private RbsInterfaceDeclarationElementType() {
    super(NAME);
  }
}
