// Stand-in for the IDE platform's whitespace element.
package com.intellij.psi;

public interface PsiWhiteSpace extends PsiElement {
}
