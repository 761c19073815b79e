// Stand-in for the AI assistant's chat builder that takes only privacy-safe strings.
package com.intellij.ml.llm.privacy.trustedStringBuilders

import ai.grazie.model.llm.chat.LLMChat
import com.intellij.ml.llm.privacy.PSString

class PrivacySafeLLMChatBuilder {
  private val messages = ArrayList<LLMChat.Message>()

  fun user(text: PSString) {
    messages.add(LLMChat.Message("user", text.unwrap()))
  }

  fun build(): LLMChat = LLMChat(messages.toList())
}

fun privacySafeChat(block: (PrivacySafeLLMChatBuilder) -> Unit): LLMChat = PrivacySafeLLMChatBuilder().also(block).build()
