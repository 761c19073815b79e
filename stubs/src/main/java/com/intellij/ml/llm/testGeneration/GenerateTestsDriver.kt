// Stand-in for the AI assistant's test generation action: the registered language support finds the target at the caret and writes its tests with the model.
package com.intellij.ml.llm.testGeneration

import com.intellij.ml.llm.LLMExtensions
import com.intellij.psi.PsiFile

object GenerateTestsDriver {
  /** One generation: whether a target was found at the offset, and the tests made for it (null when none). */
  class Outcome(val targetFound: Boolean, val tests: GeneratedTests?)

  @JvmStatic
  suspend fun generate(file: PsiFile, offset: Int): Outcome {
    for (support in LLMExtensions.forLanguage<LLMGenerateTestsSupport>(LLMExtensions.GENERATE_TESTS_SUPPORT, file.language)) {
      val target = support.findTestTarget(file, offset) ?: continue
      return Outcome(true, support.generateTests(file.project, target))
    }
    return Outcome(false, null)
  }
}
