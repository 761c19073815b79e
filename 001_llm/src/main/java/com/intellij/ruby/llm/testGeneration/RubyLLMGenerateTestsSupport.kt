/*
 * Generates tests for a Ruby method in three model requests. It picks a test directory relative to
 * the module, falling back to the current file's directory. It then asks for a file name and
 * finally asks for the test code, which it pairs with the resolved path. Each request goes through
 * sendAISideRequest, and a missing piece at any step ends the flow with null.
 */
package com.intellij.ruby.llm.testGeneration

import com.intellij.ml.llm.core.models.LLMModelService
import com.intellij.ml.llm.privacy.trustedStringBuilders.privacySafeChat
import com.intellij.ml.llm.testGeneration.GeneratedTests
import com.intellij.ml.llm.testGeneration.LLMGenerateTestsSupport
import com.intellij.openapi.application.readAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtilRt
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiTreeUtil
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod
import org.jetbrains.plugins.ruby.testing.RubyTestFrameworkDetector
import java.nio.file.Path

private val LOG = Logger.getInstance(RubyLLMGenerateTestsSupport::class.java)

class RubyLLMGenerateTestsSupport : LLMGenerateTestsSupport {
  // The lookup is non-strict, so an RMethod element itself counts; the result is null when the
  // offset lies outside every method.
  override fun findTestTarget(file: PsiFile, offset: Int): PsiElement? =
    PsiTreeUtil.getParentOfType(file.findElementAt(offset), RMethod::class.java, false)

  override suspend fun generateTests(project: Project, target: PsiElement): GeneratedTests? {
    val methodForTests = target as? RMethod ?: return null
    // PSI is read inside a read action, so the containing file is fetched there rather than
    // directly.
    val currentFile = readAction { methodForTests.containingFile }
    val directoryPath = chooseMostSuitableDirectoryPathForTests(methodForTests, currentFile) ?: return null
    // The reply is trimmed so that stray whitespace or newlines do not end up in the file name.
    val fileName = sendAISideRequest(RubyGenerationTestPrompt.createPromptForChoosingTestFileName(methodForTests) ?: return null).trim()
    // An empty reply or the NO_ANSWER_TAG sentinel means the model offered no name, so no tests
    // are generated.
    if (fileName.isEmpty() || fileName == RubyGenerationTestPrompt.NO_ANSWER_TAG) {
      LOG.info("No test file name suggested for ${methodForTests.name}")
      return null
    }
    // For example, directory spec/models and the reply user_spec.rb resolve to
    // spec/models/user_spec.rb.
    val testFilePath = directoryPath.resolve(fileName)
    val prompt = RubyGenerationTestPrompt.createGeneratingTestPromptForMethod(methodForTests, testFilePath) ?: return null
    return GeneratedTests(testFilePath, sendAISideRequest(prompt))
  }

  // The directory relative to the module, as the model chose it among the test roots; without a choice, the current file's directory.
  private suspend fun chooseMostSuitableDirectoryPathForTests(methodForTests: RMethod, currentFile: PsiFile): Path? {
    val currentDirectory = readAction(RubyLLMGenerateTestsSupportChooseMostSuitableDirectoryPathForTestsCurrentDirectoryClosure(currentFile)) ?: return null
    // A null directory or module ends the search with null, which makes generateTests return null
    // too.
    val module = readAction(RubyLLMGenerateTestsSupportChooseMostSuitableDirectoryPathForTestsModuleClosure(currentDirectory)) ?: return null
    val baseDirPath = module.moduleDir.path
    val testRoots = RubyTestFrameworkDetector.findTestRoots(module)
    val prompt = RubyGenerationTestPrompt.createPromptForChoosingTestDirectoryPath(baseDirPath, testRoots, methodForTests) ?: return null
    val answer = sendAISideRequest(prompt).trim()
    // The same empty-or-sentinel check as for the file name decides whether to fall back to the
    // current directory.
    if (answer.isEmpty() || answer == RubyGenerationTestPrompt.NO_ANSWER_TAG) {
      LOG.info("No test directory chosen for ${methodForTests.name}, using the current one")
      // For example, base /proj and current directory /proj/lib/foo give lib/foo; if no relative
      // path is found, the result is null.
      return Path.of(FileUtilRt.getRelativePath(baseDirPath, currentDirectory.virtualFile.path, '/') ?: return null)
    }
    // The model's answer is used as given, as a path relative to the module directory.
    return Path.of(answer)
  }

  private suspend fun sendAISideRequest(prompt: String): String {
    val chat = privacySafeChat(RubyLLMGenerateTestsSupportSendAISideRequestLlmChatClosure(prompt))
    val resultBuilder = StringBuilder()
    // collect suspends until the streamed reply completes; resultBuilder is handed to the
    // collecting closure and then read back as the whole reply.
    LLMModelService.getInstance().sendRequest(chat).collect(RubyLLMGenerateTestsSupportSendAISideRequestResultClosure(resultBuilder))
    return resultBuilder.toString()
  }
}
