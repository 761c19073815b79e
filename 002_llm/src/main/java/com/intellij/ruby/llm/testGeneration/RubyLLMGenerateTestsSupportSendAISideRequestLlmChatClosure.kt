/*
 * Holds a prompt and, when invoked with a chat builder, passes it to the builder's user method.
 */
package com.intellij.ruby.llm.testGeneration

import ai.grazie.model.llm.chat.v5.LLMChat

internal class RubyLLMGenerateTestsSupportSendAISideRequestLlmChatClosure(private val prompt: String) : (LLMChat.Builder) -> Unit {
  override fun invoke(builder: LLMChat.Builder) {
    builder.user(prompt)
  }
}
