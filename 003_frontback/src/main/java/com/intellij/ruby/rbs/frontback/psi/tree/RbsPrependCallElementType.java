/*
 * Singleton element type for an RBS prepend member, a module-inclusion call type named
 * RBS_PREPEND_MEMBER.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

public final class RbsPrependCallElementType extends RbsModuleInclusionCallElementType {
  public final static RbsPrependCallElementType INSTANCE = new RbsPrependCallElementType();

  final static String NAME = "RBS_PREPEND_MEMBER";

  private RbsPrependCallElementType() {
    super(NAME);
  }
}
