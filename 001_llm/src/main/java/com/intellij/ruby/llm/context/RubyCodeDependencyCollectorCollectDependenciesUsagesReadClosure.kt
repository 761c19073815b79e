/*
 * Read body that stores the element's usage examples into the shared reference, or leaves it
 * untouched when the element is no longer valid.
 */
package com.intellij.ruby.llm.context

import com.intellij.ml.llm.core.chat.context.traverser.ChatAttachmentWithSourcePosition
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import java.util.concurrent.atomic.AtomicReference

internal class RubyCodeDependencyCollectorCollectDependenciesUsagesReadClosure(private val element: PsiElement, private val usageAttachments: AtomicReference<List<ChatAttachmentWithSourcePosition>?>, private val collector: RubyCodeDependencyCollector, private val project: Project, private val attachment: ChatAttachmentWithSourcePosition) : () -> Unit {
  override fun invoke() {
    if (!element.isValid) {
      return
    }
    // set rather than add: this single result replaces the null the collector starts with.
    usageAttachments.set(collector.collectUsageExamples(element, project, attachment))
  }
}
