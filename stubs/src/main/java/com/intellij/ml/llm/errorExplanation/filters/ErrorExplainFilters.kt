// Stand-in for the AI assistant's console hook: the error filters of every registered factory, made for a project's console.
package com.intellij.ml.llm.errorExplanation.filters

import com.intellij.ml.llm.LLMExtensions
import com.intellij.openapi.extensions.ExtensionRegistry
import com.intellij.openapi.project.Project

object ErrorExplainFilters {
  @JvmStatic
  fun create(project: Project): List<ErrorExplainFilter> =
    ExtensionRegistry.getInstance().getExtensions<ErrorExplainFilterFactory>(LLMExtensions.ERROR_EXPLAIN_FILTER_FACTORY)
      .map { it.createErrorExplainFilter(project) }
}
