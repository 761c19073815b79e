/*
 * Wraps a chat attachment as a callable that re-resolves its element pointer each time it is
 * invoked.
 */
package com.intellij.ruby.llm.context

import com.intellij.ml.llm.core.chat.context.traverser.ChatAttachmentWithSourcePosition
import com.intellij.psi.PsiElement
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage

internal class RubyCodeDependencyCollectorCollectDependenciesElementClosure(private val attachment: ChatAttachmentWithSourcePosition) : () -> PsiElement? {
  override fun invoke(): PsiElement? {
    val element = attachment.psiElementPointer.dereference()
    // A stale pointer and a non-Ruby element both yield null, so callers get nothing to use.
    if (element == null || element.language !is RubyLanguage) {
      return null
    }
    return element
  }
}
