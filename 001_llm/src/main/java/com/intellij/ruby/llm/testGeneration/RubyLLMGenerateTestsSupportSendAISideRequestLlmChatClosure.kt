/*
 * Wraps a prompt string as a chat-builder callback that adds it as a user message.
 */
package com.intellij.ruby.llm.testGeneration

import com.intellij.ml.llm.privacy.trustedStringBuilders.PrivacySafeLLMChatBuilder
import com.intellij.ml.llm.privacy.trustedStringBuilders.privacySafe

internal class RubyLLMGenerateTestsSupportSendAISideRequestLlmChatClosure(private val prompt: String) : (PrivacySafeLLMChatBuilder) -> Unit {
  override fun invoke(builder: PrivacySafeLLMChatBuilder) {
    // Each call adds the prompt again, passed through privacySafe first.
    builder.user(prompt.privacySafe)
  }
}
