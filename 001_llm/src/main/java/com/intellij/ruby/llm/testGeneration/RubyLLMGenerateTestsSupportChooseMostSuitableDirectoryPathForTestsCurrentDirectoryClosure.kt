/*
 * Wraps a PSI file as a no-argument function returning its containing directory, or null when it
 * has none.
 */
package com.intellij.ruby.llm.testGeneration

import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFile

internal class RubyLLMGenerateTestsSupportChooseMostSuitableDirectoryPathForTestsCurrentDirectoryClosure(private val currentFile: PsiFile) : () -> PsiDirectory? {
  override fun invoke(): PsiDirectory? {
    return currentFile.containingDirectory
  }
}
