/*
 * Marks console lines that start a Ruby backtrace so the error-explanation feature can offer to
 * explain them; the factory hands out a new filter for each project.
 */
package com.intellij.ruby.llm

import com.intellij.ml.llm.errorExplanation.filters.ErrorExplainFilter
import com.intellij.ml.llm.errorExplanation.filters.ErrorExplainFilterFactory
import com.intellij.openapi.project.Project
import java.util.regex.Pattern

class RubyStackTraceExplainFilter : ErrorExplainFilter() {

  override fun isErrorBegin(line: String, entireLength: Int): Boolean {
    // HEADER_PATTERN is anchored with ^, so a header must start at the beginning of the line, even
    // though find is used.
    return HEADER_PATTERN.matcher(line).find()
  }

  class RubyStackTraceExplainFilterFactory : ErrorExplainFilterFactory() {

    override fun createErrorExplainFilter(project: Project): ErrorExplainFilter {
      return RubyStackTraceExplainFilter()
    }
  }
}

// First line of a Ruby backtrace: "<file>:<line>:in `<method>':" or, in newer Rubies, "<file>:<line>:in '<Klass#method>': <message>"
private val HEADER_PATTERN = Pattern.compile("^(?:ruby|\\S:?+[^:]++):\\d++:in (?:unknown method|`[^']++':|'[^']++': .)")
