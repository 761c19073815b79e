/*
 * Builds a text prompt asking a language model to pick, from a listing of the project's test
 * directories, the directory where a new Ruby test should go. Callers first use the setters to
 * record facts about the method under test: whether its module is a Rails app or a gem, the likely
 * test framework, the class or module holding the method, and the original file path. Then
 * buildPrompt joins the fixed instructions, the directory listing and one sentence per recorded
 * fact. The directory listing is built by walking the given test roots when the prompt is built.
 */
package com.intellij.ruby.llm.testGeneration

import com.intellij.openapi.module.Module
import com.intellij.openapi.util.io.FileUtilRt
import com.intellij.openapi.vfs.VirtualFile
import org.jetbrains.plugins.ruby.gem.GemUtil
import org.jetbrains.plugins.ruby.rails.model.RailsApp
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod
import org.jetbrains.plugins.ruby.testing.RubyTestFrameworkDetector
import org.jetbrains.plugins.ruby.testing.SupportedTestFramework
import java.io.File

class MethodTestDirectoryPathPromptBuilder(
  private val projectBaseDirPath: String,
  private val testRoots: List<VirtualFile>,
) {
  /**
   * These fields start unset and change only through the setters below; buildPrompt reads whatever
   * they hold when it runs, so the setters must come first but may be called in any order.
   */
  private var isRailsApp: Boolean = false
  private var isGemProject: Boolean = false
  private var testingFrameworkName: String? = null
  private var methodHolderInfo: RubyGenerationTestPrompt.MethodHolderInfo? = null
  private var originalFilePath: String? = null

  /**
   * Appends the fact sentences in a fixed order (Rails, Gem, framework, method holder, file path),
   * and a fact that is unset adds nothing, so with no setter called the prompt is just the default
   * text.
   */
  fun buildPrompt(): String {
    val builder = StringBuilder()
    builder.append(getDefaultPromptForChoosingTestDirectoryPath()).append('\n')
    if (isRailsApp) {
      builder.append("The original method belongs to a Rails project.").append('\n')
    }
    if (isGemProject) {
      builder.append("The original method belongs to a Gem project.").append('\n')
    }
    testingFrameworkName?.let {
      builder.append("The future test will be generated with the $it gem.").append('\n')
    }
    // The holder info is destructured by position: its first component fills the name and its
    // second the type.
    methodHolderInfo?.let { (methodHolderName, methodHolderType) ->
      builder.append("The original method is located in a $methodHolderType named $methodHolderName.").append('\n')
    }
    originalFilePath?.let {
      builder.append("The original file path is $it.").append('\n')
    }
    return builder.toString()
  }

  fun setRailsApp(module: Module?) {
    isRailsApp = RailsApp.fromModule(module) != null
  }

  fun setGemModule(module: Module?) {
    isGemProject = GemUtil.isGemModule(module)
  }

  /**
   * When the detector finds no framework for the method, the RSpec presentable name is used
   * instead, so after this call the framework sentence always appears.
   */
  fun setMostProbableTestFramework(methodForTests: RMethod) {
    testingFrameworkName = RubyTestFrameworkDetector.determineMostSuitableFrameworkForTests(methodForTests)?.presentableName
                           ?: SupportedTestFramework.RSPEC.presentableName
  }

  suspend fun setMethodHolderInfo(methodForTests: RMethod) {
    methodHolderInfo = RubyGenerationTestPrompt.createMethodHolderInfo(methodForTests)
  }

  /**
   * A null argument keeps any path that was set earlier instead of clearing it.
   */
  fun setRelativeOriginalFilePath(relativeOriginalFilePath: String?) {
    if (relativeOriginalFilePath == null) return
    originalFilePath = relativeOriginalFilePath
  }

  /**
   * The directory listing is rebuilt on every call, so it reflects the file system as it is when
   * the prompt is built.
   */
  private fun getDefaultPromptForChoosingTestDirectoryPath(): String {
    return """
      Choose the most suitable relative path to the directory where the Ruby test should be saved.
      You must choose a relative path to the directory from the list of the paths below. 
      The answer must be path to the directory, and not a path to the test.
      Your answer must contain only the correct path without any backticks or explanations.
      If you not sure about the answer, then respond with - <No answer>. 
      The relative paths of the project's test directories are presented below:
      ${getListOfRelativeTestDirectoryPaths(projectBaseDirPath, testRoots)}
  """.trimIndent()
  }

  /**
   * Each output line is a dash, preceded by one space per nesting level, followed by the directory
   * path relative to projectBaseDir.
   */
  private fun getListOfRelativeTestDirectoryPaths(projectBaseDir: String, testRoots: List<VirtualFile>): String {
    // Depth-first walk over the test roots; nested directories are indented by their depth
    val testDirectories = ArrayDeque(testRoots.map { it to 0 })
    val builder = StringBuilder()
    while (testDirectories.isNotEmpty()) {
      val (testDir, depth) = testDirectories.removeFirst()
      val indent = " ".repeat(depth)
      builder.append("$indent- ${FileUtilRt.getRelativePath(projectBaseDir, testDir.path, File.separatorChar)}").append('\n')
      // Only directories are queued, and each is pushed to the front, so siblings are emitted in
      // reverse of their children order: for spec with children models then controllers, the
      // output is spec, then controllers and its subtree, then models.
      for (child in testDir.children) {
        if (child.isDirectory) {
          testDirectories.addFirst(child to depth + 1)
        }
      }
    }
    return builder.toString()
  }
}
