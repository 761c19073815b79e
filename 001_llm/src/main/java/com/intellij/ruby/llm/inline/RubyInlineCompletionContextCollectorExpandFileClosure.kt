/*
 * Treats an RContainer as an expandable element, passing an empty placeholder string where the
 * sibling closures pass "...", and then queues the container on the processor.
 */
package com.intellij.ruby.llm.inline

import com.intellij.ml.llm.completion.inline.InlineCompletionLanguageContextCollector
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer

internal class RubyInlineCompletionContextCollectorExpandFileClosure(
  private val builder: InlineCompletionLanguageContextCollector.ExpansionBuilder,
  private val processor: InlineCompletionLanguageContextCollector.Processor,
) : (RContainer) -> Unit {
  override fun invoke(it: RContainer) {
    builder.addExpandable(it, "")
    processor.enqueue(it)
  }

}
