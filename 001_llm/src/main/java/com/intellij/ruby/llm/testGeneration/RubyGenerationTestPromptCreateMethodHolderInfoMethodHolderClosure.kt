/*
 * Invoking this function object walks up the PSI tree from the given method, skipping the method
 * itself, and returns the nearest enclosing RMethodHolder, or null if none.
 */
package com.intellij.ruby.llm.testGeneration

import com.intellij.psi.util.PsiTreeUtil

import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RMethodHolder

internal class RubyGenerationTestPromptCreateMethodHolderInfoMethodHolderClosure(private val methodForTests: RMethod) : () -> RMethodHolder? {
  override fun invoke(): RMethodHolder? {
    return PsiTreeUtil.getParentOfType(methodForTests, RMethodHolder::class.java)
  }
}
