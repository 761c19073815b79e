/*
 * Builds the text prompts used for generating Ruby tests: a prompt to generate tests for a method,
 * one to choose the test file name, and one to choose the test directory. Each entry point reads
 * PSI and SDK data inside read actions, passes it to a prompt builder through setters, and returns
 * what the builder's buildPrompt gives. createMethodHolderInfo reduces the method's enclosing
 * holder to a name and a kind label.
 */
package com.intellij.ruby.llm.testGeneration

import com.intellij.openapi.application.readAction
import com.intellij.openapi.util.io.NioPathUtil
import com.intellij.openapi.vfs.VirtualFile
import java.nio.file.Path
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RObjectClass
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modules.RModule
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RMethodHolder

object RubyGenerationTestPrompt {
  const val NO_ANSWER_TAG = "<No answer>"

  suspend fun createGeneratingTestPromptForMethod(methodForTests: RMethod, testFilePath: Path): String? {
    val methodText = readAction { methodForTests.text }
    // The SDK lookup comes first because the RbConfig read needs it; without an SDK, rbConfig
    // stays null and setRubyVersion receives two nulls.
    val rubySdk = readAction(RubyGenerationTestPromptCreateGeneratingTestPromptForMethodRubySdkClosure(methodForTests))
    val rbConfig = rubySdk?.let { readAction(RubyGenerationTestPromptCreateGeneratingTestPromptForMethodRbConfigClosure(it)) }
    val module = readAction(RubyGenerationTestPromptCreateGeneratingTestPromptForMethodModuleClosure(methodForTests))
    // The non-null assertion throws if the method PSI returned null text.
    val promptBuilder = MethodTestPromptBuilder(methodText!!)
    promptBuilder.setRubyVersion(rbConfig, rubySdk)
    promptBuilder.setRailsApp(module)
    promptBuilder.setGemModule(module)
    promptBuilder.setMostProbableTestFramework(methodForTests)
    promptBuilder.setFileName(methodForTests)
    promptBuilder.setMethodHolderInfo(methodForTests)
    promptBuilder.setMethodReturnType(methodForTests)
    promptBuilder.setMethodArgumentTypes(methodForTests)
    // The test file Path is converted to its canonical string form before the builder stores it.
    promptBuilder.setRelativeTestFilePath(NioPathUtil.toCanonicalPath(testFilePath))
    return promptBuilder.buildPrompt()
  }

  suspend fun createPromptForChoosingTestFileName(methodForTests: RMethod): String? {
    val containingFile = readAction { methodForTests.containingFile }
    val promptBuilder = MethodTestFileNamePromptBuilder()
    promptBuilder.setMostProbableTestFramework(methodForTests)
    promptBuilder.setMethodHolderInfo(methodForTests)
    // The file's canonical path is read inside a read action, separately from the containingFile
    // lookup above.
    promptBuilder.setRelativeOriginalFilePath(readAction { containingFile.virtualFile.canonicalPath })
    return promptBuilder.buildPrompt()
  }

  suspend fun createPromptForChoosingTestDirectoryPath(
    projectBaseDirPath: String,
    testRoots: List<VirtualFile>,
    methodForTests: RMethod,
  ): String? {
    // Only the directory-path prompt takes the project base path and the candidate test roots,
    // which go to the builder's constructor.
    val module = readAction(RubyGenerationTestPromptCreatePromptForChoosingTestDirectoryPathModuleClosure(methodForTests))
    val containingFile = readAction { methodForTests.containingFile }
    val promptBuilder = MethodTestDirectoryPathPromptBuilder(projectBaseDirPath, testRoots)
    promptBuilder.setRailsApp(module)
    promptBuilder.setGemModule(module)
    promptBuilder.setMostProbableTestFramework(methodForTests)
    promptBuilder.setMethodHolderInfo(methodForTests)
    promptBuilder.setRelativeOriginalFilePath(readAction { containingFile.virtualFile.canonicalPath })
    return promptBuilder.buildPrompt()
  }

  internal suspend fun createMethodHolderInfo(methodForTests: RMethod): MethodHolderInfo? {
    // Returns null when no enclosing holder is found.
    val holder: RMethodHolder = readAction(RubyGenerationTestPromptCreateMethodHolderInfoMethodHolderClosure(methodForTests)) ?: return null
    val methodHolderName = readAction(RubyGenerationTestPromptCreateMethodHolderInfoMethodHolderNameClosure(holder))
    // RObjectClass is tested before RClass, so a holder matching both is labelled "singleton
    // class". Any other holder kind makes the whole function return null.
    val methodHolderType = when (holder) {
      is RObjectClass -> "singleton class"
      is RClass -> "class"
      is RModule -> "module"
      else -> return null
    }
    return MethodHolderInfo(methodHolderName, methodHolderType)
  }

  /**
   * Pairs the holder's name with its kind label.
   */
  data class MethodHolderInfo(val name: String, val type: String)
}
