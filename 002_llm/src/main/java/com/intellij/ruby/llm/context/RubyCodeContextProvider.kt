/*
 * Builds the code description for a chat request about a Ruby target. Inside a read action it
 * resolves the pointer, rejects non-Ruby files, and wraps the target text in a markdown snippet
 * for display. When that snippet exceeds 3000 tokens, a class, module or method outline is sent to
 * the model instead, while the display text stays unchanged. Related code found by the dependency
 * collector is attached to the result.
 */
package com.intellij.ruby.llm.context

import com.intellij.ml.llm.context.ClassContextProvider
import com.intellij.ml.llm.context.MethodContextProvider
import com.intellij.ml.llm.core.chat.context.ChatCodeDescription
import com.intellij.ml.llm.core.chat.context.CodeContextProvider
import com.intellij.ml.llm.core.chat.context.traverser.CodeDependencyCollector
import com.intellij.ml.llm.core.chat.context.wrapCodeIntoMarkdownSnippet
import com.intellij.ml.llm.core.tokenizer.TokenizerAccessPointService
import com.intellij.ml.llm.intentions.chat.ChatIntentionTarget
import com.intellij.ml.llm.intentions.chat.PsiElementTarget
import com.intellij.model.Pointer
import com.intellij.openapi.application.readAction
import com.intellij.openapi.project.Project
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.AttributeFakePsiElement
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modules.RModule

internal class RubyCodeContextProvider : CodeContextProvider {
  override suspend fun collectCodeContext(
    project: Project,
    pointer: Pointer<out ChatIntentionTarget>
  ): ChatCodeDescription? {
    val (displayCode, elementToExplain) = readAction {
      // Returning null here makes the method return null, so a stale pointer or a non-Ruby file
      // yields no context.
      val target = pointer.dereference()?.takeIf { it.file.language is RubyLanguage } ?: return@readAction null
      val selectedElement = target.selectedElement
      // For an attribute fake element, the display text comes from its call, but the original
      // selected element is still used for the outline and attachments.
      val adjustedTarget = (selectedElement as? AttributeFakePsiElement)?.let {
        PsiElementTarget(it.call)
      } ?: target

      val displayCode = adjustedTarget.file.language.displayName.let { languageName ->
        wrapCodeIntoMarkdownSnippet(languageName, adjustedTarget.text)
      }

      displayCode to selectedElement
    } ?: return null

    var internalCode = displayCode
    val tokenizer = TokenizerAccessPointService.getInstance().getTokenizer()
    // Too large to send as is: use a condensed outline of the class, module or method instead
    if (tokenizer.count(displayCode) > 3000) {
      // Any other element kind keeps the full snippet even when it exceeds 3000 tokens.
      if (elementToExplain is RClass || elementToExplain is RModule) {
        internalCode =
          readAction { ClassContextProvider().from(elementToExplain).toQuery() }
      }
      else if (elementToExplain is RMethod) {
        internalCode =
          readAction { MethodContextProvider().from(elementToExplain).toQuery() }
      }
    }

    val attachedCode = CodeDependencyCollector.collectRelatedCodeAttachments(elementToExplain)

    return ChatCodeDescription(displayCode, internalCode, attachedCode)
  }
}
