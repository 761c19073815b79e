// Stand-in for the AI assistant's dependency collector: hands an element to the language's registered collector and gathers the attachments it finds.
package com.intellij.ml.llm.core.chat.context.traverser

import com.intellij.ml.llm.LLMExtensions
import com.intellij.model.Pointer
import com.intellij.openapi.application.readAction
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiNamedElement
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.searches.ReferencesSearch
import com.intellij.psi.util.PsiTreeUtil

/** A piece of code attached to a chat message, with the element it comes from and the attachment that led to it. */
class ChatAttachmentWithSourcePosition(
  val description: String,
  val text: String,
  val psiElementPointer: Pointer<out PsiElement>,
  val parent: ChatAttachmentWithSourcePosition?,
) {
  override fun toString(): String = "$description:\n$text"
}

abstract class CodeDependencyCollector {
  /** The attachments that the element of [attachment] depends on. */
  abstract suspend fun collectDependencies(attachment: ChatAttachmentWithSourcePosition): List<ChatAttachmentWithSourcePosition>

  /** Elements in other files that the references inside [element] resolve to. */
  fun collectExternalPsiElements(element: PsiElement, attachment: ChatAttachmentWithSourcePosition): List<ChatAttachmentWithSourcePosition> =
    PsiTreeUtil.collectElements(element) { it.references.isNotEmpty() }
      .flatMap { it.references.asList() }
      .mapNotNull { it.resolve() }
      .filter { target -> target.containingFile.let { it != null && it != element.containingFile } }
      .distinct()
      .mapNotNull { createChatAttachmentWithSourcePosition("External element " + getElementDescriptionAndName(it, true), it, attachment) }

  /** Up to [MAX_USAGE_EXAMPLES] lines that use [element] outside its own text, as attachments. */
  fun collectUsageExamples(element: PsiElement, project: Project, attachment: ChatAttachmentWithSourcePosition): List<ChatAttachmentWithSourcePosition> =
    ReferencesSearch.search(element, GlobalSearchScope.allScope(project), true)
      .asSequence()
      .map { it.element }
      .filter { it.containingFile != element.containingFile || !element.textRange.contains(it.textRange) }
      .take(MAX_USAGE_EXAMPLES)
      .mapNotNull { usage ->
        val fileText = usage.containingFile?.text ?: return@mapNotNull null
        val start = fileText.lastIndexOf('\n', usage.textRange.startOffset - 1) + 1
        val end = fileText.indexOf('\n', usage.textRange.startOffset).let { if (it < 0) fileText.length else it }
        ChatAttachmentWithSourcePosition("Usage example of " + getElementDescriptionAndName(element, false), fileText.substring(start, end).trim(),
                                         SmartPointerManager.getInstance(project).createSmartPsiElementPointer(usage), attachment)
      }
      .toList()

  /** The element's name, or its first line; with [withFile], the file it lives in. */
  fun getElementDescriptionAndName(element: PsiElement, withFile: Boolean): String {
    val name = (element as? PsiNamedElement)?.name ?: element.text.lineSequence().first()
    return if (withFile) "$name (${element.containingFile?.name})" else name
  }

  /** An attachment of [element]'s text, or null when it is the element of [parent] or one of its ancestors' elements. */
  fun createChatAttachmentWithSourcePosition(
    description: String,
    element: PsiElement,
    parent: ChatAttachmentWithSourcePosition?,
  ): ChatAttachmentWithSourcePosition? {
    if (generateSequence(parent) { it.parent }.any { it.psiElementPointer.dereference() == element }) return null
    return ChatAttachmentWithSourcePosition(description, element.text,
                                            SmartPointerManager.getInstance(element.project).createSmartPsiElementPointer(element), parent)
  }

  companion object {
    const val MAX_USAGE_EXAMPLES: Int = 3

    /** What the collector registered for [element]'s language attaches to it. */
    suspend fun collectRelatedCodeAttachments(element: PsiElement?): List<ChatAttachmentWithSourcePosition> {
      if (element == null) return emptyList()
      val (collectors, root) = readAction {
        LLMExtensions.forLanguage<CodeDependencyCollector>(LLMExtensions.CODE_DEPENDENCY_COLLECTOR, element.language) to
          ChatAttachmentWithSourcePosition("Selected code", element.text,
                                           SmartPointerManager.getInstance(element.project).createSmartPsiElementPointer(element), null)
      }
      return collectors.flatMap { it.collectDependencies(root) }
    }
  }
}
