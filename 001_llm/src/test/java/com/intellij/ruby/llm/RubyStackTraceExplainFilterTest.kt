/*
 * Checks which log lines the Ruby stack-trace filters treat as the start of an error.
 */
package com.intellij.ruby.llm

import com.intellij.ml.llm.errorExplanation.filters.ErrorExplainFilters
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class RubyStackTraceExplainFilterTest {
  @Test
  fun `errors start at backtrace headers of both forms, not at plain or from lines`(@TempDir dir: Path) {
    val log = """
      Running app...
      /app/lib/shop.rb:12:in `total': undefined method `price' for nil:NilClass (NoMethodError)
      	from app.rb:3:in `<main>'
      app.rb:7:in 'Shop#total': undefined method 'price' for nil (NoMethodError)
      	from app.rb:3:in '<main>'
      C:/app/shop.rb:4:in `open': boom (RuntimeError)
      Done.
    """.trimIndent()
    val filters = ErrorExplainFilters.create(rubyProject(dir))
    val starts = log.lines().filter { line -> filters.any { it.isErrorBegin(line, log.length) } }
    assertEquals(listOf(1, 3, 5).map { log.lines()[it] }, starts)
  }
}
