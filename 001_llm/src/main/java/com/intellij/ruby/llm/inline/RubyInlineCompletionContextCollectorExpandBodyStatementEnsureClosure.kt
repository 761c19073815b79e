/*
 * Step action for an ensure block inside a body: shows it as an expandable "..." placeholder and
 * enqueues it, so expand later walks it as a body statement.
 */
package com.intellij.ruby.llm.inline

import com.intellij.ml.llm.completion.inline.InlineCompletionLanguageContextCollector
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.REnsureBlock

internal class RubyInlineCompletionContextCollectorExpandBodyStatementEnsureClosure(
  private val builder: InlineCompletionLanguageContextCollector.ExpansionBuilder,
  private val processor: InlineCompletionLanguageContextCollector.Processor,
) : (REnsureBlock) -> Unit {
  override fun invoke(it: REnsureBlock) {
    builder.addExpandable(it, "...")
    processor.enqueue(it)
  }

}
