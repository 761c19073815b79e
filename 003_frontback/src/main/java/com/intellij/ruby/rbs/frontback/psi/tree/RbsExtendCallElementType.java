/*
 * Singleton RBS_EXTEND_MEMBER type built on RbsModuleInclusionCallElementType. createElementType
 * returns INSTANCE when the string matches NAME.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

public final class RbsExtendCallElementType extends RbsModuleInclusionCallElementType {

  public final static RbsExtendCallElementType INSTANCE = new RbsExtendCallElementType();
  final static String NAME = "RBS_EXTEND_MEMBER";


  private RbsExtendCallElementType() {
    super(NAME);
  }
}
