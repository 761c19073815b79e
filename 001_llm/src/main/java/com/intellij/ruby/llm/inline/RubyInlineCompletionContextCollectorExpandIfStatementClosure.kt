/*
 * Called for an RCompoundStatement, it registers the statement as expandable with "..." standing
 * in for it and then enqueues it on the processor; both builder and processor come from the
 * caller.
 */
package com.intellij.ruby.llm.inline

import com.intellij.ml.llm.completion.inline.InlineCompletionLanguageContextCollector
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement

internal class RubyInlineCompletionContextCollectorExpandIfStatementClosure(
  private val builder: InlineCompletionLanguageContextCollector.ExpansionBuilder,
  private val processor: InlineCompletionLanguageContextCollector.Processor,
) : (RCompoundStatement) -> Unit {
  override fun invoke(it: RCompoundStatement) {
    builder.addExpandable(it, "...")
    processor.enqueue(it)
  }
}
