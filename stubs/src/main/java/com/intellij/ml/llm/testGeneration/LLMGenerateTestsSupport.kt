// Stand-in for the AI assistant's test generation extension point: a language finds the target at the caret and writes its tests with the model.
package com.intellij.ml.llm.testGeneration

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import java.nio.file.Path

interface LLMGenerateTestsSupport {
  /** The element at [offset] of [file] that tests can be generated for, or null. */
  fun findTestTarget(file: PsiFile, offset: Int): PsiElement?

  /** The path chosen for the tests of [target] and their text, or null when no test could be made. */
  suspend fun generateTests(project: Project, target: PsiElement): GeneratedTests?
}

class GeneratedTests(val path: Path, val text: String)
