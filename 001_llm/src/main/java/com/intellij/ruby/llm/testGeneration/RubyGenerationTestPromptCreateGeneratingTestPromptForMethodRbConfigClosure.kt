/*
 * Invoking this function object reads the RbConfig for the given SDK through RbConfig.from; the
 * result may be null.
 */
package com.intellij.ruby.llm.testGeneration

import com.intellij.openapi.projectRoots.Sdk

import org.jetbrains.plugins.ruby.ruby.sdk.RbConfig

internal class RubyGenerationTestPromptCreateGeneratingTestPromptForMethodRbConfigClosure(private val rubySdk: Sdk) : () -> RbConfig? {
  override fun invoke(): RbConfig? {
    return RbConfig.from(rubySdk)
  }
}
