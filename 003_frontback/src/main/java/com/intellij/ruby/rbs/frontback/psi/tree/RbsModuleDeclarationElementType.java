/*
 * Singleton element type for RBS module declarations, reparseable in isolation through the
 * reparseable element type base.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

public final class RbsModuleDeclarationElementType extends RbsReparseableElementType {
  public final static RbsModuleDeclarationElementType INSTANCE = new RbsModuleDeclarationElementType();

  final static String NAME = "RBS_MODULE_DECL";

  private RbsModuleDeclarationElementType() {
    super(NAME);
  }
}
