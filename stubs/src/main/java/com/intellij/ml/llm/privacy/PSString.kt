// Stand-in for the AI assistant's privacy-checked string: text marked safe to send to the model.
package com.intellij.ml.llm.privacy

class PSString(private val text: String) {
  fun unwrap(): String = text

  operator fun plus(other: PSString): PSString = PSString(text + other.text)

  override fun toString(): String = text
}
