// Stand-in for the AI assistant's explain-code intention: the targets around the caret and the code context of the chosen one, from the language's registered providers.
package com.intellij.ml.llm.intentions.chat

import com.intellij.ml.llm.LLMExtensions
import com.intellij.ml.llm.core.chat.context.ChatCodeDescription
import com.intellij.ml.llm.core.chat.context.ChatIntentionCandidatesProvider
import com.intellij.ml.llm.core.chat.context.CodeContextProvider
import com.intellij.model.Pointer
import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPointerManager

object ExplainCodeIntention {
  /** The targets the first provider that knows the caret's element lists, innermost first. */
  @JvmStatic
  suspend fun listCandidates(elementAtCaret: PsiElement): List<PsiElement> {
    val caret = SmartPointerManager.getInstance(elementAtCaret.project).createSmartPsiElementPointer(elementAtCaret)
    for (provider in LLMExtensions.forLanguage<ChatIntentionCandidatesProvider>(LLMExtensions.INTENTION_CANDIDATES_PROVIDER, elementAtCaret.language)) {
      provider.listChatIntentionCandidates(caret)?.let { candidates -> return candidates.mapNotNull { it.dereference() } }
    }
    return emptyList()
  }

  /** The code shown, the code sent and the attachments for [target], from the first provider that gives them. */
  @JvmStatic
  suspend fun collectCodeContext(target: PsiElement): ChatCodeDescription? {
    val pointer = Pointer { PsiElementTarget(target) }
    return LLMExtensions.forLanguage<CodeContextProvider>(LLMExtensions.CODE_CONTEXT_PROVIDER, target.language)
      .firstNotNullOfOrNull { it.collectCodeContext(target.project, pointer) }
  }
}
