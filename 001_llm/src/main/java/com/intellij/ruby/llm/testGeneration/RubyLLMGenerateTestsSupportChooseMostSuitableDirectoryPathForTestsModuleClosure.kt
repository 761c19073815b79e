/*
 * Wraps a PSI directory as a no-argument function that finds the module owning it, returning null
 * when no module does.
 */
package com.intellij.ruby.llm.testGeneration

import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.psi.PsiDirectory

internal class RubyLLMGenerateTestsSupportChooseMostSuitableDirectoryPathForTestsModuleClosure(private val currentDirectory: PsiDirectory) : () -> Module? {
  override fun invoke(): Module? {
    // The lookup runs on every call, not once at construction.
    return ModuleUtilCore.findModuleForPsiElement(currentDirectory)
  }
}
