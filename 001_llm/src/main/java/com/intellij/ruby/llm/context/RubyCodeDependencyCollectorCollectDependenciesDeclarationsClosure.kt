/*
 * Read-action body that adds the element's external elements to the shared list, and, for
 * containers outside dumb mode, the targets of references inside them.
 */
package com.intellij.ruby.llm.context

import com.intellij.ml.llm.core.chat.context.traverser.ChatAttachmentWithSourcePosition
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer

internal class RubyCodeDependencyCollectorCollectDependenciesDeclarationsClosure(private val element: PsiElement, private val attachments: ArrayList<ChatAttachmentWithSourcePosition>, private val collector: RubyCodeDependencyCollector, private val attachment: ChatAttachmentWithSourcePosition, private val project: Project) : () -> Unit {
  override fun invoke() {
    // An element invalidated since it was fetched adds nothing.
    if (!element.isValid) {
      return
    }
    attachments.addAll(collector.collectExternalPsiElements(element, attachment))
    // Resolving references needs indexes, so it is skipped in dumb mode.
    if (!DumbService.isDumb(project) && element is RContainer) {
      attachments.addAll(collector.collectReferenceTargets(element, attachment))
    }
  }
}
