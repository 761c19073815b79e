// Stand-in for the AI assistant's chat intention target: the element (and its file and text) an intention works on.
package com.intellij.ml.llm.intentions.chat

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

interface ChatIntentionTarget {
  val file: PsiFile
  val selectedElement: PsiElement?
  val text: String
}

class PsiElementTarget(private val element: PsiElement) : ChatIntentionTarget {
  override val file: PsiFile get() = checkNotNull(element.containingFile)
  override val selectedElement: PsiElement get() = element
  override val text: String get() = element.text
}
