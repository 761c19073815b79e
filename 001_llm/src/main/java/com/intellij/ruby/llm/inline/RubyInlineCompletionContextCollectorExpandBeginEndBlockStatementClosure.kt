/*
 * Handles an RBodyStatement during context collection by registering it with the builder as
 * expandable, using "..." as its placeholder, and then queuing it on the processor.
 */
package com.intellij.ruby.llm.inline

import com.intellij.ml.llm.completion.inline.InlineCompletionLanguageContextCollector
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RBodyStatement

internal class RubyInlineCompletionContextCollectorExpandBeginEndBlockStatementClosure(
  private val builder: InlineCompletionLanguageContextCollector.ExpansionBuilder,
  private val processor: InlineCompletionLanguageContextCollector.Processor,
) : (RBodyStatement) -> Unit {
  override fun invoke(it: RBodyStatement) {
    builder.addExpandable(it, "...")
    processor.enqueue(it)
  }

}
