/*
 * The three kinds of attribute declaration, by whether they read, write or both.
 */
package com.intellij.ruby.rbs.frontback.psi;

public enum RbsAttributeType {
    ATTRIBUTE_ACCESSOR,
    ATTRIBUTE_READER,
    ATTRIBUTE_WRITER
}
