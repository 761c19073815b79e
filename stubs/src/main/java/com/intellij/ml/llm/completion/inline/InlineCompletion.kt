// Stand-in for the AI assistant's inline completion: language support, the process building the request, the response processing.
package com.intellij.ml.llm.completion.inline

import ai.grazie.model.llm.data.stream.LLMStreamData
import com.intellij.ml.llm.core.tokenizer.Tokenizer
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.Flow

class InlineCodeCompletionContext(val project: Project, val editor: Editor, val offset: Int)

interface InlineCompletionLanguageSupport {
  val isExperimental: Boolean

  suspend fun tryCreateCompletionProcess(context: InlineCodeCompletionContext): InlineCodeCompletionProcess?
}

interface InlineCodeCompletionProcess {
  /** The request text for the model, or null when the context gives none. */
  fun buildRequest(tokenizer: Tokenizer): String?

  fun createProcessor(): InlineCodeCompletionResponseProcessor
}

abstract class InlineCodeCompletionProcessBase(val context: InlineCodeCompletionContext) : InlineCodeCompletionProcess {
  class CompletionRequestForCaching(val request: String)

  abstract fun buildContextAndInstructions(tokenizer: Tokenizer): CompletionRequestForCaching?

  override fun buildRequest(tokenizer: Tokenizer): String? = buildContextAndInstructions(tokenizer)?.request

  /** The request: the declarations after [initialPrompt], then [prompt] with the code, [instructions], and the caret's line if asked. */
  fun toCompletionRequest(
    dump: ContextAndAttachment,
    initialPrompt: String,
    prompt: String,
    instructions: String,
    addCursorPositionHint: Boolean,
  ): CompletionRequestForCaching {
    val request = buildString {
      if (dump.attachment.isNotEmpty()) append(initialPrompt).append("\n```\n").append(dump.attachment).append("\n```\n")
      append(prompt).append("\n```\n").append(dump.context).append("\n```\n").append(instructions).append('\n')
      if (addCursorPositionHint) {
        val document = context.editor.document
        append("The cursor is on line ").append(document.getLineNumber(context.editor.caretModel.offset) + 1).append(".\n")
      }
    }
    return CompletionRequestForCaching(request)
  }
}

object Decision {
  enum class DeclineReason { UNSUPPORTED_CONTEXT, SYNTAX_ERROR, EMPTY }
}

interface InlineCodeCompletionResponseProcessor {
  /** Gathers the streamed reply and turns it into a suggestion or a decline. */
  suspend fun process(reply: Flow<LLMStreamData>): InlineCodeCompletionResponseProcessorBase.ProcessingResult
}

abstract class InlineCodeCompletionResponseProcessorBase(val context: InlineCodeCompletionContext) : InlineCodeCompletionResponseProcessor {
  val project: Project get() = context.project

  sealed class ProcessingResult {
    class Processed(val text: String) : ProcessingResult()
    class Declined(val reason: Decision.DeclineReason) : ProcessingResult()
  }

  /** Joins the chunks of a reply; a reply fenced as a markdown code block gives the code inside. */
  open class CharStreamAccumulator {
    private val text = StringBuilder()

    fun append(chunk: String) {
      text.append(chunk)
    }

    open fun result(): String {
      val lines = text.toString().trim().lines()
      return if (lines.size >= 2 && lines.first().startsWith("```") && lines.last() == "```") lines.subList(1, lines.size - 1).joinToString("\n")
      else lines.joinToString("\n")
    }
  }

  abstract fun createAccumulator(): CharStreamAccumulator

  abstract fun postProcessSuggestion(code: String): ProcessingResult

  override suspend fun process(reply: Flow<LLMStreamData>): ProcessingResult {
    val accumulator = createAccumulator()
    reply.collect { accumulator.append(it.content) }
    val code = accumulator.result()
    return if (code.isBlank()) ProcessingResult.Declined(Decision.DeclineReason.EMPTY) else postProcessSuggestion(code)
  }
}
