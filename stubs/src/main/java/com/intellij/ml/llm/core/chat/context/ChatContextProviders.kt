// Stand-in for the AI assistant's chat context extension points: project technologies, context items, intention candidates, code to explain.
package com.intellij.ml.llm.core.chat.context

import com.intellij.ml.llm.core.chat.context.traverser.ChatAttachmentWithSourcePosition
import com.intellij.ml.llm.core.chat.session.ChatCreationContext
import com.intellij.ml.llm.intentions.chat.ChatIntentionTarget
import com.intellij.ml.llm.privacy.PSString
import com.intellij.model.Pointer
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement

/** Lines describing the project's technologies, put into a new chat. */
interface ProjectTechnologiesChatContextProvider {
  suspend fun collectParts(project: Project, creationContext: ChatCreationContext): List<String>
}

/** Context items a new chat gets while indexes may still be building. */
interface DumbAwareChatContextProvider {
  fun isApplicable(project: Project, creationContext: ChatCreationContext): Boolean

  suspend fun collect(project: Project, creationContext: ChatCreationContext): List<ChatContextItem>
}

class ChatContextItem(val id: String, val text: String)

/** Elements around the caret that a chat intention may target, innermost first. */
interface ChatIntentionCandidatesProvider {
  suspend fun listChatIntentionCandidates(elementAtCaret: Pointer<PsiElement>): List<Pointer<PsiElement>>?
}

/** The code an intention shows, the code it sends, and the attachments that go with it. */
interface CodeContextProvider {
  suspend fun collectCodeContext(project: Project, pointer: Pointer<out ChatIntentionTarget>): ChatCodeDescription?
}

class ChatCodeDescription(
  val displayCode: PSString,
  val code: PSString,
  val attachments: List<ChatAttachmentWithSourcePosition>,
)

/** Wraps code into a markdown snippet tagged with this language name. */
fun String.wrapCodeIntoMarkdownSnippet(code: String): PSString = PSString("```${lowercase()}\n$code\n```")
