/*
 * Singleton element type for RBS module alias declarations; the private constructor keeps INSTANCE
 * the only instance.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

public class RbsModuleAliasDeclarationElementType extends RbsElementType {
  public static final RbsModuleAliasDeclarationElementType INSTANCE = new RbsModuleAliasDeclarationElementType();

  final static String NAME = "RBS_MODULE_ALIAS";

  private RbsModuleAliasDeclarationElementType() {
    super(NAME);
  }
}
