/*
 * Accepts any RPsiElement, not only a compound statement, registers it as expandable with "..." as
 * its placeholder, and queues it on the processor for further processing.
 */
package com.intellij.ruby.llm.inline

import com.intellij.ml.llm.completion.inline.InlineCompletionLanguageContextCollector
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement

internal class RubyInlineCompletionContextCollectorExpandCompoundStatementClosure(
  private val builder: InlineCompletionLanguageContextCollector.ExpansionBuilder,
  private val processor: InlineCompletionLanguageContextCollector.Processor,
) : (RPsiElement) -> Unit {
  override fun invoke(it: RPsiElement) {
    builder.addExpandable(it, "...")
    processor.enqueue(it)
  }
}
