// Stand-in for the IDE platform's comment element.
package com.intellij.psi;

public interface PsiComment extends PsiElement {
}
