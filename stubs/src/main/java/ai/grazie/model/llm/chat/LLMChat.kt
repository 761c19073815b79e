// Stand-in for the model client's chat: the messages of one request, in order.
package ai.grazie.model.llm.chat

class LLMChat(val messages: List<Message>) {
  class Message(val role: String, val text: String)

  override fun toString(): String = messages.joinToString("\n") { "[${it.role}]\n${it.text}" }
}
