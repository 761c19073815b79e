/*
 * Invoking this function object looks up the Ruby SDK of the project that owns the given method;
 * the result may be null.
 */
package com.intellij.ruby.llm.testGeneration

import com.intellij.openapi.projectRoots.Sdk

import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkUtil

internal class RubyGenerationTestPromptCreateGeneratingTestPromptForMethodRubySdkClosure(private val methodForTests: RMethod) : () -> Sdk? {
  override fun invoke(): Sdk? {
    return RubySdkUtil.findRubySdk(methodForTests.project)
  }
}
