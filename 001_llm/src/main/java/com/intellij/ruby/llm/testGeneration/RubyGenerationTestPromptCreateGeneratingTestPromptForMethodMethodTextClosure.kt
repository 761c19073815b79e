/*
 * Wraps a Ruby method so that invoking this function object returns the method's full source text.
 */
package com.intellij.ruby.llm.testGeneration

import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod

internal class RubyGenerationTestPromptCreateGeneratingTestPromptForMethodMethodTextClosure(private val methodForTests: RMethod) : () -> String {
  override fun invoke(): String {
    return methodForTests.text
  }
}
