/*
 * Flow collector that builds one reply string by appending each streamed chunk's content in the
 * order the chunks arrive.
 */
package com.intellij.ruby.llm.testGeneration

import ai.grazie.model.llm.data.stream.LLMStreamData
import kotlinx.coroutines.flow.FlowCollector

internal class RubyLLMGenerateTestsSupportSendAISideRequestResultClosure(private val resultBuilder: StringBuilder) : FlowCollector<LLMStreamData> {
  override suspend fun emit(value: LLMStreamData) {
    resultBuilder.append(value.content)
  }
}
