// Stand-in for the AI assistant's variable context extension point.
package com.intellij.ml.llm.context.variablebuilder

import com.intellij.ml.llm.context.VariableContext
import com.intellij.psi.PsiElement

interface VariableContextBuilder {
  fun getVariableContext(
    psiElement: PsiElement,
    includeMethodContext: Boolean,
    includeClassContext: Boolean,
    gatherUsages: Boolean,
  ): VariableContext?
}
