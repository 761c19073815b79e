/*
 * Invoking this function object looks up the module that contains the given Ruby method through
 * ModuleUtilCore; the result may be null when none is found.
 */
package com.intellij.ruby.llm.testGeneration

import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtilCore

import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod

internal class RubyGenerationTestPromptCreatePromptForChoosingTestDirectoryPathModuleClosure(private val methodForTests: RMethod) : () -> Module? {
  override fun invoke(): Module? {
    return ModuleUtilCore.findModuleForPsiElement(methodForTests)
  }
}
