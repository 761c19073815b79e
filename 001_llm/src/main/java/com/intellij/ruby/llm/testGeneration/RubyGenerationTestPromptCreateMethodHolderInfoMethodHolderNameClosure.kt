/*
 * Invoking this function object returns the short name taken from the given method holder's fqn.
 */
package com.intellij.ruby.llm.testGeneration

import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RMethodHolder

internal class RubyGenerationTestPromptCreateMethodHolderInfoMethodHolderNameClosure(private val methodHolder: RMethodHolder) : () -> String {
  override fun invoke(): String {
    return methodHolder.fqn.shortName
  }
}
