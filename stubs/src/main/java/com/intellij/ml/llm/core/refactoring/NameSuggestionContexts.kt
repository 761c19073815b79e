// Stand-in for the AI assistant's rename suggestions: the naming context of an element, from its language's registered provider.
package com.intellij.ml.llm.core.refactoring

import com.intellij.ml.llm.LLMExtensions
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement

object NameSuggestionContexts {
  @JvmStatic
  suspend fun collect(project: Project, element: PsiElement): NameSuggestionContext? =
    LLMExtensions.forLanguage<NameSuggestionContextProvider>(LLMExtensions.NAME_SUGGESTION_PROVIDER, element.language)
      .firstNotNullOfOrNull { it.getContext(project, element) }
}
