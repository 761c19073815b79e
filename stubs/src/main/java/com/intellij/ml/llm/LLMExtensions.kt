// Stand-in for the AI assistant's extension points: what its plugin.xml declares, read from the platform's extension registry.
package com.intellij.ml.llm

import com.intellij.lang.Language
import com.intellij.openapi.extensions.ExtensionRegistry

/** Extension point names, under the `com.intellij.ml.llm` namespace. */
object LLMExtensions {
  const val PROJECT_TECHNOLOGIES_PROVIDER: String = "com.intellij.ml.llm.projectTechnologiesChatContextProvider"
  const val CHAT_CONTEXT_PROVIDER: String = "com.intellij.ml.llm.chatContextProvider"
  const val ERROR_EXPLAIN_FILTER_FACTORY: String = "com.intellij.ml.llm.errorExplainFilterFactory"
  const val INTENTION_CANDIDATES_PROVIDER: String = "com.intellij.ml.llm.chatIntentionCandidatesProvider"
  const val CODE_CONTEXT_PROVIDER: String = "com.intellij.ml.llm.codeContextProvider"
  const val NAME_SUGGESTION_PROVIDER: String = "com.intellij.ml.llm.nameSuggestionContextProvider"
  const val INLINE_COMPLETION_SUPPORT: String = "com.intellij.ml.llm.inlineCompletionLanguageSupport"
  const val GENERATE_TESTS_SUPPORT: String = "com.intellij.ml.llm.generateTestsSupport"
  const val SUMMARY_PROVIDER: String = "com.intellij.ml.llm.languageSummaryProvider"
  const val CLASS_CONTEXT_BUILDER: String = "com.intellij.ml.llm.classContextBuilder"
  const val METHOD_CONTEXT_BUILDER: String = "com.intellij.ml.llm.methodContextBuilder"
  const val VARIABLE_CONTEXT_BUILDER: String = "com.intellij.ml.llm.variableContextBuilder"
  const val FILE_CONTEXT_BUILDER: String = "com.intellij.ml.llm.fileContextBuilder"
  const val CODE_DEPENDENCY_COLLECTOR: String = "com.intellij.ml.llm.codeDependencyCollector"
  const val INLINE_CONTEXT_COLLECTOR: String = "com.intellij.ml.llm.inlineCompletionContextCollector"

  /** Instances registered under [ep] for [language] or a base of it (or for any language). */
  @JvmStatic
  fun <T : Any> forLanguage(ep: String, language: Language): List<T> =
    ExtensionRegistry.getInstance().getExtensionBeans(ep)
      .filter { bean -> bean.getAttribute("language").let { id -> id == null || Language.findLanguageByID(id)?.let { language.isKindOf(it) } == true } }
      .map { it.getInstance<T>() }
}
