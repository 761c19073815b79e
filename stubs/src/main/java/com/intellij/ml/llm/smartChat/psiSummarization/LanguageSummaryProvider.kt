// Stand-in for the AI assistant's file summary extension point: a language's outline of a PSI element.
package com.intellij.ml.llm.smartChat.psiSummarization

import com.intellij.psi.PsiElement

interface LanguageSummaryProvider {
  fun generateSummary(psiElement: PsiElement): String?
}
