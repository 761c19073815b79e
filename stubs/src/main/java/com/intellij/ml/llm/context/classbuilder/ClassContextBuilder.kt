// Stand-in for the AI assistant's class context extension point.
package com.intellij.ml.llm.context.classbuilder

import com.intellij.ml.llm.context.ClassContext
import com.intellij.psi.PsiElement

interface ClassContextBuilder {
  fun getClassContext(psiElement: PsiElement, gatherUsages: Boolean): ClassContext?
}
