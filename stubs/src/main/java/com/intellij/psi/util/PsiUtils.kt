// Stand-in for the IDE platform's PSI extension functions: an element's type and its parents.
@file:JvmName("PsiTreeUtilKt")

package com.intellij.psi.util

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.tree.IElementType

val PsiElement.elementType: IElementType?
  get() = PsiUtilCore.getElementType(this)

fun PsiElement.parents(withSelf: Boolean): Sequence<PsiElement> =
  generateSequence(if (withSelf) this else parent) { if (it is PsiFile) null else it.parent }
