// Stand-in for the AI assistant's chat creation: what a new chat is told of the project, from every registered provider.
package com.intellij.ml.llm.core.chat.context

import com.intellij.ml.llm.LLMExtensions
import com.intellij.ml.llm.core.chat.session.ChatCreationContext
import com.intellij.openapi.extensions.ExtensionRegistry
import com.intellij.openapi.project.Project

object ChatContextCollector {
  /** The lines of every registered project technologies provider, in registration order. */
  @JvmStatic
  suspend fun collectTechnologies(project: Project, creationContext: ChatCreationContext): List<String> =
    ExtensionRegistry.getInstance().getExtensions<ProjectTechnologiesChatContextProvider>(LLMExtensions.PROJECT_TECHNOLOGIES_PROVIDER)
      .flatMap { it.collectParts(project, creationContext) }

  /** The items of every registered context provider that applies to the chat. */
  @JvmStatic
  suspend fun collectItems(project: Project, creationContext: ChatCreationContext): List<ChatContextItem> =
    ExtensionRegistry.getInstance().getExtensions<DumbAwareChatContextProvider>(LLMExtensions.CHAT_CONTEXT_PROVIDER)
      .filter { it.isApplicable(project, creationContext) }
      .flatMap { it.collect(project, creationContext) }
}
