/*
 * Step action for a call at the top level of a file: shows it as a "..." placeholder and enqueues
 * it, so expand later opens only its do block.
 */
package com.intellij.ruby.llm.inline

import com.intellij.ml.llm.completion.inline.InlineCompletionLanguageContextCollector
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall

internal class RubyInlineCompletionContextCollectorExpandFileCallClosure(
  private val builder: InlineCompletionLanguageContextCollector.ExpansionBuilder,
  private val processor: InlineCompletionLanguageContextCollector.Processor,
) : (RCall) -> Unit {
  override fun invoke(it: RCall) {
    builder.addExpandable(it, "...")
    processor.enqueue(it)
  }
}
