package com.intellij.ruby.llm.inline

import com.intellij.psi.PsiComment
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiErrorElement
import com.intellij.psi.util.PsiTreeUtil

/** Whether the generated code parsed without an error element. */
internal fun PsiElement.checkSyntaxCorrectness(): Boolean =
  this !is PsiErrorElement && PsiTreeUtil.findChildOfType(this, PsiErrorElement::class.java) == null

/** Deletes the comments of the generated code. */
internal fun PsiElement.removeComments() {
  PsiTreeUtil.findChildrenOfType(this, PsiComment::class.java).forEach { it.delete() }
}
