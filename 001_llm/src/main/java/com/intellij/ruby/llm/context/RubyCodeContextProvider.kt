/*
 * Builds the chat code description for a Ruby selection: under a read action it dereferences the
 * target, wraps its text in a markdown snippet, and keeps the selected element. When that snippet
 * counts over 3000 tokens and the element is a Ruby class, module or method, a condensed context
 * replaces it as the code sent to the model. Non-Ruby files or a pointer that no longer resolves
 * yield null.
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
import com.intellij.ml.llm.privacy.PSString
import com.intellij.ml.llm.privacy.trustedStringBuilders.privacySafe
import com.intellij.model.Pointer
import com.intellij.openapi.application.readAction
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.AttributeFakePsiElement
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modules.RModule

class RubyCodeContextProvider : CodeContextProvider {

  override suspend fun collectCodeContext(
    project: Project,
    pointer: Pointer<out ChatIntentionTarget>
  ): ChatCodeDescription? {
    val (displayCode, elementToExplain) = readAction {
      pointer.dereference()
        ?.takeIf { it.file.language is RubyLanguage }
        ?.let { target ->
          val targetElement = target.selectedElement
          // For an attribute fake element, the snippet shows the text of its call, while the
          // original element is kept for the type checks and dependency collection below.
          val adjustedTarget = (targetElement as? AttributeFakePsiElement)?.let { PsiElementTarget(it.call) } ?: target
          adjustedTarget.file.language.displayName.wrapCodeIntoMarkdownSnippet(adjustedTarget.text) to targetElement
        }
    } ?: return null

    val tokenizer = TokenizerAccessPointService.getInstance().getTokenizer()
    // Code that is too long for the model is replaced by a condensed class or method context
    val code: PSString = if (tokenizer.count(displayCode.unwrap()) > 3000) {
      if (elementToExplain is RClass || elementToExplain is RModule) {
        // Classes and modules share the class provider; the read action is needed because building
        // the query reads PSI.
        readAction { ClassContextProvider().from(elementToExplain).toQuery().privacySafe }
      }
      else if (elementToExplain is RMethod) {
        readAction {
          MethodContextProvider().from(elementToExplain).toQuery().privacySafe
        }
      }
      else displayCode
    }
    else displayCode

    // The full snippet is always displayed, even when the model receives the condensed code.
    return ChatCodeDescription(
      displayCode,
      code,
      CodeDependencyCollector.collectRelatedCodeAttachments(elementToExplain)
    )
  }
}
