/*
 * Recursive visitor that turns references below a container into "Definition of" attachments. It
 * resolves each poly-variant reference and takes the first declaration of every symbol. It does
 * not enter nested declarations and stops at 100 attachments.
 */
package com.intellij.ruby.llm.context

import com.intellij.ml.llm.core.chat.context.traverser.ChatAttachmentWithSourcePosition
import com.intellij.openapi.progress.ProgressManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiPolyVariantReference
import com.intellij.util.containers.addIfNotNull
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.ResolveUtil
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyRecursiveElementVisitor

class RubyCodeDependencyCollectorCollectReferenceTargetsVisitor internal constructor(private val attachments: ArrayList<ChatAttachmentWithSourcePosition>, private val collector: RubyCodeDependencyCollector, private val attachment: ChatAttachmentWithSourcePosition) : RubyRecursiveElementVisitor() {
  override fun visitElement(element: PsiElement) {
    // For class Report < Job with a method call inside, the method is a container, so only the
    // superclass reference Job yields a definition.
    if (element is RContainer || attachments.size >= 100) {
      return // Don't go deeper when processing declarations
    }
    // Children are visited first, so in Job.run the Job reference is resolved before run.
    super.visitElement(element)
    val references = element.references
    val polyReferences = references.filterIsInstance<PsiPolyVariantReference>()
    for (ref in polyReferences) {
      ProgressManager.checkCanceled()
      val symbols = ResolveUtil.resolveToSymbolsWithCaching(ref, false)
      for (symbol in symbols) {
        if (attachments.size >= 100) return
        val decl = symbol.getAllDeclarations(null).firstOrNull()
        if (decl != null) {
          val description = "Definition of " + collector.getElementDescriptionAndName(decl, false)
          // Symbols for which no attachment is created are skipped by addIfNotNull.
          attachments.addIfNotNull(collector.createChatAttachmentWithSourcePosition(description, decl, attachment))
        }
      }
    }
  }
}
