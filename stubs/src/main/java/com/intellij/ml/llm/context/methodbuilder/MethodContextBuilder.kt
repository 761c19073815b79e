// Stand-in for the AI assistant's method context extension point.
package com.intellij.ml.llm.context.methodbuilder

import com.intellij.ml.llm.context.MethodContext
import com.intellij.psi.PsiElement

interface MethodContextBuilder {
  fun getMethodContext(psiElement: PsiElement, includeClassContext: Boolean, gatherUsages: Boolean): MethodContext?
}
