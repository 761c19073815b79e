/*
 * Runs test generation for the method at a text offset against scripted model replies, then checks
 * both the generated test and the prompts the driver sent. generate opens the project and loads
 * the replies into LLMModelService. It then runs GenerateTestsDriver.generate at the first
 * occurrence of the given text and pairs the outcome with each recorded request flattened to its
 * message texts. The replies answer, in order, the test directory, the file name and the test
 * itself, as the three prompts of the first test show.
 */
package com.intellij.ruby.llm.testGeneration

import com.intellij.ml.llm.core.models.LLMModelService
import com.intellij.ml.llm.testGeneration.GenerateTestsDriver
import com.intellij.ruby.llm.psiFile
import com.intellij.ruby.llm.resourceDir
import com.intellij.ruby.llm.rubyProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.runBlocking

class RubyLLMGenerateTestsSupportTest {
  @Test
  fun `tests for the method at the caret ask for the directory, the file name and the test`() {
    val project = resourceDir("shop")
    val (outcome, prompts) = generate(project, "lib/shop/cart.rb", "amount", project.resolve("tests.replies"))
    assertEquals(Path.of("spec/shop/cart_spec.rb"), outcome.tests!!.path)
    assertTrue(outcome.tests!!.text.startsWith("```ruby\nrequire \"shop/cart\"\n\nRSpec.describe Cart do\n"), outcome.tests!!.text)
    assertEquals(3, prompts.size)
    assertTrue(prompts[0].contains("     - spec\n- spec/shop\n\nThe future test will be generated with the RSpec gem.\n" +
                                   "The original method is located in a class named Cart.\nThe original file path is $project/lib/shop/cart.rb.\n"), prompts[0])
    assertTrue(prompts[1].startsWith("Write a name for the Ruby file with the tests."), prompts[1])
    assertTrue(Regex("This method is written in Ruby ruby \\d+\\.\\d+\\.\\d+\\. ").containsMatchIn(prompts[2]), prompts[2])
    assertTrue(prompts[2].endsWith("Use the RSpec gem to create the tests.\nThis method is located in a file named cart.rb.\n" +
                                   "This method is located in a class named Cart.\nThe return type of this method is untyped.\n" +
                                   "Below is the list of method parameters with their derived types in the following format: `<parameter_name> - <parameter_type>`.\n" +
                                   "0. discount - Integer\nThe path of the future generated test will be spec/shop/cart_spec.rb.\n"), prompts[2])
  }

  @Test
  fun `the directory prompt of a Rails app and of a gem`(@TempDir dir: Path) {
    // The Rails fixture has config/application.rb and a lock file listing minitest, and its prompt
    // must name Rails and Minitest. The gem fixture has a .gemspec and expects RSpec. The .keep
    // files create the directories that the prompts offer as test locations.
    val rails = project(dir.resolve("rails"), "config/application.rb" to "", "Gemfile.lock" to "GEM\n  specs:\n    minitest (5.20.0)\n",
                        "app/models/cart.rb" to "class Cart\n  def total\n    0\n  end\nend\n", "test/models/.keep" to "")
    val railsPrompt = generate(rails, "app/models/cart.rb", "total", reply(dir, "test/models", "cart_test.rb", "x")).second[0]
    assertTrue(railsPrompt.contains("- test\n- test/models\n\nThe original method belongs to a Rails project.\n" +
                                    "The future test will be generated with the Minitest gem.\n"), railsPrompt)
    val gem = project(dir.resolve("gem"), "cart.gemspec" to "", "lib/cart.rb" to "module Cart\n  def self.total\n    0\n  end\nend\n", "spec/.keep" to "")
    val gemPrompt = generate(gem, "lib/cart.rb", "total", reply(dir, "spec", "cart_spec.rb", "x")).second[0]
    assertTrue(gemPrompt.contains("- spec\n\nThe original method belongs to a Gem project.\nThe future test will be generated with the RSpec gem.\n" +
                                  "The original method is located in a module named Cart.\n"), gemPrompt)
  }

  @Test
  fun `no answer for the directory keeps the file's own directory, no answer for the name gives no tests`(@TempDir dir: Path) {
    val project = resourceDir("shop")
    // With <No answer> for the directory, the test goes next to the source file in lib/shop. With
    // <No answer> for the name, the target is still found but no tests are made and the
    // test-writing prompt is never sent, which leaves two prompts.
    val (chosen, _) = generate(project, "lib/shop/cart.rb", "amount", reply(dir, "<No answer>", "cart_spec.rb", "x"))
    assertEquals(Path.of("lib/shop/cart_spec.rb"), chosen.tests!!.path)
    val (unnamed, prompts) = generate(project, "lib/shop/cart.rb", "amount", reply(dir, "spec", "<No answer>"))
    assertTrue(unnamed.targetFound)
    assertNull(unnamed.tests)
    assertEquals(2, prompts.size)
    assertFalse(prompts.any { it.contains("Write enough Ruby tests") })
  }

  private fun project(root: Path, vararg files: Pair<String, String>): Path {
    // Parent directories are created first; also hands the path itself on to writeString.
    for ((name, text) in files) Files.writeString(root.resolve(name).also { Files.createDirectories(it.parent) }, text)
    return root
  }

  /**
   * Every call overwrites the same replies.txt, and writeString returns the written path for
   * useReplies.
   */
  private fun reply(dir: Path, vararg replies: String): Path =
    Files.writeString(dir.resolve("replies.txt"), replies.joinToString("\n${LLMModelService.SEPARATOR}\n"))

  private fun generate(root: Path, file: String, at: String, replies: Path): Pair<GenerateTestsDriver.Outcome, List<String>> {
    val psi = rubyProject(root).psiFile(file)
    // The replies have to be loaded before the driver runs, because they answer its model
    // requests.
    LLMModelService.getInstance().useReplies(replies)
    // indexOf finds the first occurrence of the text, so the marker text must not appear earlier
    // in the file.
    val outcome = runBlocking { GenerateTestsDriver.generate(psi, psi.text.indexOf(at)) }
    return outcome to LLMModelService.getInstance().requests.map { chat -> chat.messages.joinToString("\n") { it.text } }
  }
}
