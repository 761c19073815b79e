/*
 * Singleton element type for an RBS include member, registered as one of the module-inclusion call
 * types.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

public final class RbsIncludeCallElementType extends RbsModuleInclusionCallElementType {
  public final static RbsIncludeCallElementType INSTANCE = new RbsIncludeCallElementType();

  static final String NAME = "RBS_INCLUDE_MEMBER";

  private RbsIncludeCallElementType() {
    super(NAME);
  }
}
