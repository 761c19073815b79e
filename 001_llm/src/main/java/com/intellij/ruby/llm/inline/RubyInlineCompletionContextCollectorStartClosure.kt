/*
 * Tests whether the captured place lies inside an element's use scope, giving a predicate over PSI
 * elements.
 */
package com.intellij.ruby.llm.inline

import com.intellij.psi.PsiElement
import com.intellij.psi.search.PsiSearchScopeUtil

internal class RubyInlineCompletionContextCollectorStartClosure(private val place: PsiElement) : Function1<PsiElement, Boolean> {
  override fun invoke(element: PsiElement): Boolean {
    return PsiSearchScopeUtil.isInScope(element.useScope, place)
  }
}
