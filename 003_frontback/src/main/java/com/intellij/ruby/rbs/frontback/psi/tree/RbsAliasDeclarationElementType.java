/*
 * Singleton RbsElementType named RBS_ALIAS_MEMBER. createElementType matches this NAME, so that
 * name always returns INSTANCE instead of a new object.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

public final class RbsAliasDeclarationElementType extends RbsElementType {

    public final static RbsAliasDeclarationElementType INSTANCE = new RbsAliasDeclarationElementType();
    final static String NAME = "RBS_ALIAS_MEMBER";


    private RbsAliasDeclarationElementType() {
        super(NAME);
    }
}
