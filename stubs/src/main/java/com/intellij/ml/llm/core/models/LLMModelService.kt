// Stand-in for the model service: answers each request with the next reply of a replies file, in order, streamed line by line.
package com.intellij.ml.llm.core.models

import ai.grazie.model.llm.chat.LLMChat
import ai.grazie.model.llm.data.stream.LLMStreamData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import java.nio.file.Files
import java.nio.file.Path

/** Replies are separated by lines holding only [SEPARATOR]; the file comes from [useReplies]. */
class LLMModelService {
  private val replies = ArrayDeque<String>()
  val requests: MutableList<LLMChat> = ArrayList()

  /** Answers from [file] from now on; the requests made so far are forgotten. */
  fun useReplies(file: Path) {
    replies.clear()
    requests.clear()
    replies.addAll(Files.readString(file).split(Regex("(?m)^$SEPARATOR\\R?")).map { it.trimEnd('\n', '\r') })
  }

  fun sendRequest(chat: LLMChat): Flow<LLMStreamData> {
    requests.add(chat)
    val reply = replies.removeFirstOrNull() ?: error("The replies file has no reply left for request ${requests.size}")
    return reply.split(Regex("(?<=\n)")).filter { it.isNotEmpty() }.map { LLMStreamData(it) }.asFlow()
  }

  companion object {
    const val SEPARATOR: String = "-----"
    private val service = LLMModelService()

    @JvmStatic
    fun getInstance(): LLMModelService = service
  }
}
