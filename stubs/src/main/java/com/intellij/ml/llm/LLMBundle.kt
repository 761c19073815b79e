// Stand-in for the AI assistant's message bundle: texts from messages/LLMBundle.properties.
package com.intellij.ml.llm

import com.intellij.DynamicBundle

object LLMBundle {
  private val bundle = DynamicBundle(LLMBundle::class.java, "messages.LLMBundle")

  fun message(key: String, vararg params: Any): String = bundle.getMessage(key, *params)
}
