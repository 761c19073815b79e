/*
 * Detects where a Ruby stack trace begins in console output, so the error-explanation filter can
 * start there; the nested factory returns a new filter for each call.
 */
package com.intellij.ruby.llm

import com.intellij.ml.llm.runtimeErrorExplanation.filters.ErrorExplainFilter
import com.intellij.ml.llm.runtimeErrorExplanation.filters.ErrorExplainFilterFactory
import com.intellij.openapi.project.Project
import java.util.regex.Pattern

/**
 * Matches a header such as "app.rb:12:in 'run': boom"; find() accepts it anywhere within the line.
 */
private val HEADER_PATTERN = Pattern.compile(".+:([0-9]+):in '.+': .+")

internal class RubyStackTraceExplainFilter : ErrorExplainFilter() {
  override fun isErrorBegin(line: String, entireLength: Int): Boolean {
    return HEADER_PATTERN.matcher(line).find()
  }

  class RubyStackTraceExplainFilterFactory : ErrorExplainFilterFactory() {
    override fun createErrorExplainFilter(project: Project): ErrorExplainFilter {
      return RubyStackTraceExplainFilter()
    }
  }

}
