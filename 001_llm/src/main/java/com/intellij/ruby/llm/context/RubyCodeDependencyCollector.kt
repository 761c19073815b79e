/*
 * Gathers chat attachments that describe what a code element depends on. External elements and
 * resolved reference targets are collected in one read action, while usage examples are searched
 * in a coroutine launched alongside it. Both finish before the coroutine scope returns.
 * Declaration attachments come first and usage attachments are appended last.
 */
package com.intellij.ruby.llm.context

import com.intellij.ml.llm.core.chat.context.traverser.ChatAttachmentWithSourcePosition
import com.intellij.ml.llm.core.chat.context.traverser.CodeDependencyCollector
import com.intellij.openapi.application.readAction
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer
import java.util.concurrent.atomic.AtomicReference

class RubyCodeDependencyCollector : CodeDependencyCollector() {
  override suspend fun collectDependencies(attachment: ChatAttachmentWithSourcePosition): List<ChatAttachmentWithSourcePosition> {
    // A null element from the attachment ends collection with an empty list.
    val element = readAction(RubyCodeDependencyCollectorCollectDependenciesElementClosure(attachment)) ?: return emptyList()
    val project = readAction(RubyCodeDependencyCollectorCollectDependenciesProjectClosure(element))
    val attachments = ArrayList<ChatAttachmentWithSourcePosition>()
    // Written from the launched usage search. It stays null when that search finds the element
    // invalid, and then nothing is appended.
    val usageAttachments = AtomicReference<List<ChatAttachmentWithSourcePosition>?>()
    coroutineScope {
      // Usage examples are searched in the background while the declarations are collected
      launch(block = RubyCodeDependencyCollectorCollectDependenciesUsagesClosure(project, element, usageAttachments, this@RubyCodeDependencyCollector, attachment))
      readAction(RubyCodeDependencyCollectorCollectDependenciesDeclarationsClosure(element, attachments, this@RubyCodeDependencyCollector, attachment, project))
    }
    // coroutineScope has already waited for the launched search, so the reference holds its final
    // value here.
    usageAttachments.get()?.let { attachments.addAll(it) }
    return attachments
  }

  fun collectReferenceTargets(element: RContainer, attachment: ChatAttachmentWithSourcePosition): List<ChatAttachmentWithSourcePosition> {
    val attachments = ArrayList<ChatAttachmentWithSourcePosition>()
    element.acceptChildren(RubyCodeDependencyCollectorCollectReferenceTargetsVisitor(attachments, this, attachment))
    return attachments
  }
}
