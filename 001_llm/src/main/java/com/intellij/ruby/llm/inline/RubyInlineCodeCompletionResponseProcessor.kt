package com.intellij.ruby.llm.inline

import com.intellij.ml.llm.completion.inline.Decision
import com.intellij.ml.llm.completion.inline.InlineCodeCompletionContext
import com.intellij.ml.llm.completion.inline.InlineCodeCompletionResponseProcessorBase
import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.psi.codeStyle.CodeStyleManager
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyElementFactory
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtil

/**
 * Post-processes code completion suggestion coming from the code completion service.
 *
 * @param contextBlockPointer Pointer to the [PsiElement] that was used as a context root for code completion request
 * @param context Context about the current completion
 */
class RubyInlineCodeCompletionResponseProcessor(
  private val contextBlockPointer: SmartPsiElementPointer<RPsiElement>,
  context: InlineCodeCompletionContext
) : InlineCodeCompletionResponseProcessorBase(context) {
  override fun createAccumulator(): CharStreamAccumulator = CharStreamAccumulator()

  override fun postProcessSuggestion(code: String): ProcessingResult {
    val generatedElement = RubyElementFactory.createElementFromText(
      project, code, RubyPsiUtil.getLanguageLevel(
      contextBlockPointer.containingFile ?: return ProcessingResult.Declined(Decision.DeclineReason.UNSUPPORTED_CONTEXT))
    )

    if (!generatedElement.checkSyntaxCorrectness()) {
      return ProcessingResult.Declined(Decision.DeclineReason.SYNTAX_ERROR)
    }
    generatedElement.removeComments()
    return ProcessingResult.Processed(CodeStyleManager.getInstance(context.project).reformat(generatedElement).text)
  }
}
