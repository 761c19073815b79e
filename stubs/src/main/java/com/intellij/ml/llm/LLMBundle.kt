// Stand-in for the AI assistant's message bundle: texts from messages/LLMBundle.properties.
package com.intellij.ml.llm

import java.text.MessageFormat
import java.util.ResourceBundle

object LLMBundle {
  private val bundle: ResourceBundle by lazy { ResourceBundle.getBundle("messages.LLMBundle") }

  fun message(key: String, vararg params: Any): String = MessageFormat.format(bundle.getString(key), *params)
}
