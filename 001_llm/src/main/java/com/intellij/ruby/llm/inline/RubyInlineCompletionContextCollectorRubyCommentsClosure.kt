package com.intellij.ruby.llm.inline

import com.intellij.psi.PsiComment
import com.intellij.psi.PsiElement

// Steps past comments to their next sibling, otherwise defers to the wrapped step function.
internal class RubyInlineCompletionContextCollectorRubyCommentsClosure(private val delegate: (PsiElement) -> PsiElement?) : Function1<PsiElement, PsiElement?> {
  override fun invoke(e: PsiElement): PsiElement? {
    return when (e) {
      is PsiComment -> e.nextSibling
      else -> delegate(e)
    }
  }
}
