/*
 * Singleton RbsElementType named RBS_ATTRIBUTE_MEMBER. createElementType matches this NAME and
 * returns INSTANCE; the private constructor blocks any other instance.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

public final class RbsAttributeDeclarationElementType extends RbsElementType {

    public final static RbsAttributeDeclarationElementType INSTANCE = new RbsAttributeDeclarationElementType();
    final static String NAME = "RBS_ATTRIBUTE_MEMBER";


    private RbsAttributeDeclarationElementType() {
        super(NAME);
    }
}
