// Stand-in for the AI assistant's file context extension point.
package com.intellij.ml.llm.context.filebuilder

import com.intellij.ml.llm.context.FileContext
import com.intellij.psi.PsiFile

interface FileContextBuilder {
  fun getFileContext(psiFile: PsiFile): FileContext?
}
