/*
 * Builds the prompt for a Ruby inline code completion request and supplies the processor for the
 * model's reply. Both methods share the same smart pointer to the enclosing block.
 * buildContextAndInstructions resolves that block and dumps it around the caret with a placeholder
 * marker. It then wraps the dump in fixed declaration, question and instruction text and hands the
 * result to toCompletionRequest.
 */
package com.intellij.ruby.llm.inline

import com.intellij.ml.llm.completion.inline.ContextAndAttachment
import com.intellij.ml.llm.completion.inline.InlineCodeCompletionContext
import com.intellij.ml.llm.completion.inline.InlineCodeCompletionProcessBase
import com.intellij.ml.llm.completion.inline.InlineCodeCompletionResponseProcessor
import com.intellij.ml.llm.completion.inline.collectAndDump
import com.intellij.ml.llm.completion.inline.createPriorityProvider
import com.intellij.ml.llm.core.tokenizer.Tokenizer
import com.intellij.psi.SmartPsiElementPointer
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement

class RubyInlineCodeCompletionProcess(
  private val contextBlockPointer: SmartPsiElementPointer<RPsiElement>,
  context: InlineCodeCompletionContext,
) : InlineCodeCompletionProcessBase(context) {
  override fun buildContextAndInstructions(tokenizer: Tokenizer): CompletionRequestForCaching? {
    val documentText = context.editor.document.text

    val priorityProvider = createPriorityProvider(documentText)

    // If the pointer no longer resolves to an element, no request is built and null is returned.
    val contextBlock = contextBlockPointer.element ?: return null
    val cursorOffset = context.editor.caretModel.offset
    // The placeholder literal is repeated in the prompt and instruction strings below, so all of
    // its uses must change together.
    val dump: ContextAndAttachment = collectAndDump(contextBlock, cursorOffset, "<INSERT_CODE_HERE>", tokenizer, priorityProvider)
                                     ?: return null

    val initialPromptLines: List<String> = listOf("Consider the following declarations:")

    val defaultPromptLines = listOf("What do you think, should something be inserted instead of <INSERT_CODE_HERE> in the function below, or is the function already okay?")

    val defaultInstructionsLines = listOf("If some code should be inserted at the position <INSERT_CODE_HERE>, then answer with the new code to insert.",
                                          "Don't generate the whole function definition.")
    val defaultInstructions = defaultInstructionsLines.joinToString(separator = "\n")
    return toCompletionRequest(dump,
                               initialPromptLines.joinToString("\n"),
                               defaultPromptLines.joinToString("\n"),
                               defaultInstructions,
                               true)
  }

  /**
   * The response processor receives the same block pointer and context that were used to build the
   * request.
   */
  override fun createProcessor(): InlineCodeCompletionResponseProcessor = RubyInlineCodeCompletionResponseProcessor(contextBlockPointer, context)
}
