// Stand-in for the AI assistant's rename suggestions: the context a language gives for naming an element.
package com.intellij.ml.llm.core.refactoring

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement

enum class ObjectType { CLASS, NAMESPACE, METHOD, FUNCTION, VARIABLE, CONSTANT }

data class NameSuggestionContext(
  val placeholderName: String,
  val originalName: String,
  val objectType: ObjectType,
  val context: String,
  val nameStyle: String,
)

interface NameSuggestionContextProvider {
  suspend fun getContext(project: Project, element: PsiElement): NameSuggestionContext?
}
