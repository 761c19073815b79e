/*
 * Adds a fixed instruction to chats in RubyMine only, telling the model to assume Ruby unless
 * another language or toolset is stated in the context or user messages.
 */
package com.intellij.ruby.llm

import com.intellij.ml.llm.core.chat.context.ChatContextItem
import com.intellij.ml.llm.core.chat.context.DumbAwareChatContextProvider
import com.intellij.ml.llm.core.chat.session.ChatCreationContext
import com.intellij.openapi.project.Project
import com.intellij.util.PlatformUtils

internal class RubyPreferableLanguageChatContextPartProvider : DumbAwareChatContextProvider {
  override fun isApplicable(project: Project, creationContext: ChatCreationContext): Boolean {
    return PlatformUtils.isRubyMine()
  }

  override suspend fun collect(project: Project, creationContext: ChatCreationContext): List<ChatContextItem> {
    // The provider's fully qualified class name serves as the item's identifier.
    val qualifiedName = RubyPreferableLanguageChatContextPartProvider::class.qualifiedName!!
    return listOf(ChatContextItem(qualifiedName, "Prefer Ruby language if the used language and toolset are not defined below or in the user messages."))
  }
}
