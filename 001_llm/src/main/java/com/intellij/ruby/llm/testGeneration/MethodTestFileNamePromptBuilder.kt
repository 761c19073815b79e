/*
 * Builds a text prompt asking a language model for the file name of a new Ruby test file. Setters
 * record the likely test framework, the class or module holding the method, and the original file
 * path. buildPrompt then appends a sentence for each recorded value after fixed naming
 * instructions. Unlike the directory prompt, it takes no project paths and lists no directories.
 */
package com.intellij.ruby.llm.testGeneration

import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod
import org.jetbrains.plugins.ruby.testing.RubyTestFrameworkDetector
import org.jetbrains.plugins.ruby.testing.SupportedTestFramework

class MethodTestFileNamePromptBuilder {
  private var testingFrameworkName: String? = null
  private var methodHolderInfo: RubyGenerationTestPrompt.MethodHolderInfo? = null
  private var originalFilePath: String? = null

  /**
   * Facts are appended in a fixed order (framework, method holder, file path), and unset ones add
   * nothing, so with no setter called only the fixed instructions are returned.
   */
  fun buildPrompt(): String {
    val builder = StringBuilder()
    builder.append(getDefaultPromptForChoosingTestFileName()).append('\n')
    testingFrameworkName?.let {
      builder.append("The future test will be generated with $it gem.").append('\n')
    }
    methodHolderInfo?.let { (methodHolderName, methodHolderType) ->
      builder.append("The original method is located in a $methodHolderType named $methodHolderName.").append('\n')
    }
    originalFilePath?.let {
      builder.append("The original file path is $it.").append('\n')
    }
    return builder.toString()
  }

  /**
   * If the detector returns no framework, the RSpec presentable name is used, so after this call
   * the framework sentence is always present.
   */
  fun setMostProbableTestFramework(methodForTests: RMethod) {
    testingFrameworkName = RubyTestFrameworkDetector.determineMostSuitableFrameworkForTests(methodForTests)?.presentableName
                           ?: SupportedTestFramework.RSPEC.presentableName
  }

  suspend fun setMethodHolderInfo(methodForTests: RMethod) {
    methodHolderInfo = RubyGenerationTestPrompt.createMethodHolderInfo(methodForTests)
  }

  /**
   * Passing null does not clear a previously recorded path; the old value stays.
   */
  fun setRelativeOriginalFilePath(relativeOriginalFilePath: String?) {
    if (relativeOriginalFilePath == null) return
    originalFilePath = relativeOriginalFilePath
  }

  /**
   * The instructions are constant text with no interpolated data, so the result is the same on
   * every call.
   */
  private fun getDefaultPromptForChoosingTestFileName(): String {
    return """
      Write a name for the Ruby file with the tests. 
      The name should reflect the content of the file and conform to the naming conventions for the test framework used in the file. 
      In your answer, write only the name of the file without any backticks, additional comments, or explanations. 
  """.trimIndent()
  }
}
