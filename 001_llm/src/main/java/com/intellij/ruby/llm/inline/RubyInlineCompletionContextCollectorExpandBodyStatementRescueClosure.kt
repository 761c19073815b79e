/*
 * Step action for a rescue block inside a body: shows it as an expandable "..." placeholder and
 * enqueues it, so expand later walks it as a body statement.
 */
package com.intellij.ruby.llm.inline

import com.intellij.ml.llm.completion.inline.InlineCompletionLanguageContextCollector
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RRescueBlock

internal class RubyInlineCompletionContextCollectorExpandBodyStatementRescueClosure(
  private val builder: InlineCompletionLanguageContextCollector.ExpansionBuilder,
  private val processor: InlineCompletionLanguageContextCollector.Processor,
) : (RRescueBlock) -> Unit {
  override fun invoke(it: RRescueBlock) {
    builder.addExpandable(it, "...")
    processor.enqueue(it)
  }

}
