// Stand-in for the AI assistant's console error filter: tells where an error report starts in console output.
package com.intellij.ml.llm.errorExplanation.filters

import com.intellij.openapi.project.Project

abstract class ErrorExplainFilter {
  /** Whether [line] (of a console text [entireLength] chars long) starts an error report. */
  abstract fun isErrorBegin(line: String, entireLength: Int): Boolean
}

abstract class ErrorExplainFilterFactory {
  abstract fun createErrorExplainFilter(project: Project): ErrorExplainFilter
}
