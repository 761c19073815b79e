/*
 * Checks what chat context collection reports for a Ruby project. It covers the technology parts
 * (interpreter version, version manager and gems) and the prefer-Ruby item, which appears only
 * under the Ruby platform prefix. It also covers the handling of a missing SDK and of long gem
 * lists.
 */
package com.intellij.ruby.llm

import com.intellij.ml.llm.core.chat.context.ChatContextCollector
import com.intellij.ml.llm.core.chat.session.ChatCreationContext
import com.intellij.util.PlatformUtils
import kotlinx.coroutines.runBlocking
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkUtil
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class RubyChatContextProviderTest {
  /**
   * Tests set the interpreter and platform prefix properties; clearing both keeps each test
   * independent of the others.
   */
  @AfterEach
  fun restore() {
    System.clearProperty(RubySdkUtil.INTERPRETER_PROPERTY)
    System.clearProperty(PlatformUtils.PLATFORM_PREFIX_KEY)
  }

  @Test
  fun `a project gets its ruby, version manager and gems, and the preferable language item in the Ruby IDE only`() = runBlocking {
    val project = rubyProject(resourceDir("store"))
    val parts = ChatContextCollector.collectTechnologies(project, ChatCreationContext(project))
    // The first part is the interpreter version, such as ruby 3.3.0; on failure the message shows
    // the actual part.
    assertTrue(parts[0].matches(Regex("ruby \\d+\\.\\d+\\.\\d+")), parts[0])
    assertEquals(listOf("system ruby", "Project ruby dependencies are: rack-3.0.8, rake-13.1.0, tiny_gem-0.1.0"), parts.drop(1))

    System.setProperty(PlatformUtils.PLATFORM_PREFIX_KEY, PlatformUtils.RUBY_PREFIX)
    val items = ChatContextCollector.collectItems(project, ChatCreationContext(project))
    assertEquals(listOf("Prefer Ruby language if the used language and toolset are not defined below or in the user messages."), items.map { it.text })
    // Any other platform prefix yields no items.
    System.setProperty(PlatformUtils.PLATFORM_PREFIX_KEY, "idea")
    assertEquals(emptyList<Any>(), ChatContextCollector.collectItems(project, ChatCreationContext(project)))
  }

  @Test
  fun `no ruby sdk gives no parts`() = runBlocking {
    // A nonexistent interpreter means no SDK, so not even the version part is reported.
    System.setProperty(RubySdkUtil.INTERPRETER_PROPERTY, "/no/such/ruby")
    val project = rubyProject(resourceDir("store"))
    assertEquals(emptyList<String>(), ChatContextCollector.collectTechnologies(project, ChatCreationContext(project)))
  }

  @Test
  fun `over 200 gems keeps the popular ones first`(@TempDir dir: Path): Unit = runBlocking {
    val others = (1..210).map { "gem$it" }
    val specs = (others + listOf("rails", "rake")).joinToString("") { "    $it (1.0)\n" }
    Files.writeString(dir.resolve("Gemfile.lock"), "GEM\n  remote: https://rubygems.org/\n  specs:\n$specs\nPLATFORMS\n  ruby\n")
    val project = rubyProject(dir)
    val gems = ChatContextCollector.collectTechnologies(project, ChatCreationContext(project)).last()
    // 212 gems are written, with rails and rake last. The result puts those two first and keeps
    // gem1 to gem198, 200 in all, dropping gem199 to gem210.
    assertEquals("Project ruby dependencies are: " + (listOf("rails", "rake") + others.take(198)).joinToString(", ") { "$it-1.0" }, gems)
  }
}
