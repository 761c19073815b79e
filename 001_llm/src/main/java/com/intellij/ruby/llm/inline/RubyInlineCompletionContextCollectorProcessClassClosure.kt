package com.intellij.ruby.llm.inline

import com.intellij.psi.PsiElement
import kotlin.reflect.KClass

// Processes an element of one of the target classes and moves on to its next sibling; other elements are delegated.
internal class RubyInlineCompletionContextCollectorProcessClassClosure(
  private val targets: Array<out KClass<*>>,
  private val processor: (PsiElement) -> Unit,
  private val thisProcessClass: (PsiElement) -> PsiElement?,
) :
  (PsiElement) -> PsiElement? {
  override fun invoke(e: PsiElement): PsiElement? {
    return if (targets.any { it.isInstance(e) }) {
      processor(e)
      e.nextSibling
    }
    else {
      thisProcessClass(e)
    }
  }
}
