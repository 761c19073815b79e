/*
 * Builds the inline completion request for the Ruby block that a smart pointer names, and supplies
 * the processor that will check the model's reply. The same block pointer serves both steps, so
 * the request and its response refer to the same element.
 */
package com.intellij.ruby.llm.inline

import com.intellij.ml.llm.completion.inline.InlineCodeCompletionContext
import com.intellij.ml.llm.completion.inline.InlineCodeCompletionProcessBase
import com.intellij.ml.llm.completion.inline.InlineCodeCompletionResponseProcessor
import com.intellij.ml.llm.completion.inline.collectAndDump
import com.intellij.ml.llm.completion.inline.createPriorityProvider
import com.intellij.ml.llm.core.tokenizer.Tokenizer
import com.intellij.ml.llm.privacy.trustedStringBuilders.getPrivacySafe
import com.intellij.psi.SmartPsiElementPointer
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement

/**
 * Builds the inline code completion request for a Ruby context block.
 *
 * @param contextBlockPointer Pointer to the root element which will be the scope of the completion
 * @param context Context about the current completion
 */
class RubyInlineCodeCompletionProcess(
  private val contextBlockPointer: SmartPsiElementPointer<RPsiElement>,
  context: InlineCodeCompletionContext
) : InlineCodeCompletionProcessBase(context) {

  override fun buildContextAndInstructions(tokenizer: Tokenizer): CompletionRequestForCaching? {
    val documentText = context.editor.document.text

    val priorityProvider = createPriorityProvider(documentText)
    // The pointer can yield null once its element is no longer valid, and then no request is
    // built.
    val contextBlock = contextBlockPointer.element ?: return null
    // The marker passed here is the same text that the prompt below asks the model about, so the
    // model can tie the question to the caret offset in the dumped block.
    val dumpContext = collectAndDump(contextBlock, context.editor.caretModel.offset, "<INSERT_CODE_HERE>", tokenizer, priorityProvider)
                      ?: return null
    // Each instruction is built as a privacy-safe string and then unwrapped into a plain String.
    return toCompletionRequest(dumpContext,
                               "Consider the following declarations:",
                               "What do you think, should something be inserted instead of <INSERT_CODE_HERE> in the function below, or is the function already okay?".getPrivacySafe().unwrap().toString(),
                               ("If some code should be inserted at the position <INSERT_CODE_HERE>, then answer with the new code to insert.\n".getPrivacySafe() +
                                 "Don't generate the whole function definition.".getPrivacySafe()).unwrap().toString(),
                               addCursorPositionHint = true)
  }

  /**
   * Hands over the same block pointer, so the reply is parsed with that element's file and
   * language level.
   */
  override fun createProcessor(): InlineCodeCompletionResponseProcessor = RubyInlineCodeCompletionResponseProcessor(contextBlockPointer, context)
}
