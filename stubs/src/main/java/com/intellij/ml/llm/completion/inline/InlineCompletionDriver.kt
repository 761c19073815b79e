// Stand-in for the AI assistant's inline completion driver: at the caret, the registered language support makes a process; its request goes to the model and the streamed reply through its processor.
package com.intellij.ml.llm.completion.inline

import com.intellij.ml.llm.LLMExtensions
import com.intellij.ml.llm.core.models.LLMModelService
import com.intellij.ml.llm.core.tokenizer.TokenizerAccessPointService
import com.intellij.ml.llm.privacy.trustedStringBuilders.privacySafe
import com.intellij.ml.llm.privacy.trustedStringBuilders.privacySafeChat
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiManager

object InlineCompletionDriver {
  /** One completion: the request sent (null when the process built none) and what the processor made of the reply. */
  class Outcome(val request: String?, val result: InlineCodeCompletionResponseProcessorBase.ProcessingResult?)

  /** Completes at the editor's caret; null when no registered support makes a process there. */
  @JvmStatic
  suspend fun complete(project: Project, editor: Editor): Outcome? {
    val file = PsiManager.getInstance(project).findFile(editor.virtualFile) ?: return null
    val context = InlineCodeCompletionContext(project, editor, editor.caretModel.offset)
    val process = LLMExtensions.forLanguage<InlineCompletionLanguageSupport>(LLMExtensions.INLINE_COMPLETION_SUPPORT, file.language)
                    .firstNotNullOfOrNull { it.tryCreateCompletionProcess(context) } ?: return null
    val request = process.buildRequest(TokenizerAccessPointService.getInstance().getTokenizer()) ?: return Outcome(null, null)
    val reply = LLMModelService.getInstance().sendRequest(privacySafeChat { it.user(request.privacySafe) })
    return Outcome(request, process.createProcessor().process(reply))
  }
}
