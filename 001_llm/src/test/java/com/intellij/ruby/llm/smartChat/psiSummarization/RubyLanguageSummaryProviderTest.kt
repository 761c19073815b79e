/*
 * Writes a Ruby sample with nested classes and a module, then looks up the summary providers
 * registered for the file's language. The single provider's summary is compared with EXPECTED.
 */
package com.intellij.ruby.llm.smartChat.psiSummarization

import com.intellij.ml.llm.LLMExtensions
import com.intellij.ml.llm.smartChat.psiSummarization.LanguageSummaryProvider
import com.intellij.ruby.llm.psiFile
import com.intellij.ruby.llm.rubyProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class RubyLanguageSummaryProviderTest {
  @Test
  fun `summary lists nested classes and modules with their variables, attributes and methods, then top-level methods`(@TempDir dir: Path) {
    Files.writeString(dir.resolve("shop.rb"), SAMPLE)
    val file = rubyProject(dir).psiFile("shop.rb")
    // single() fails the test when no provider, or more than one, is registered for Ruby.
    val provider = LLMExtensions.forLanguage<LanguageSummaryProvider>(LLMExtensions.SUMMARY_PROVIDER, file.language).single()
    assertEquals(EXPECTED, provider.generateSummary(file))
  }
}

private val SAMPLE = """
class Shop
  @@count = 0
  attr_reader :owner
  attr_accessor "open"

  def initialize(owner)
    @owner = owner
    @items = []
  end

  class Item
    attr_writer :price

    def label
      @name
    end
  end

  module Sizes
    def self.small
      1
    end
  end
end

def helper
end
""".trimStart()

/**
 * The charRange numbers are character offsets into SAMPLE, so any edit to SAMPLE shifts them.
 * owner is both an attr_reader and assigned in initialize, yet it is listed once. Each nested
 * class or module gets its own section that names its parent, and the top-level method comes last.
 */
private val EXPECTED = """
class Shop (charRange:[0, 272]) :
class variable count (charRange: [13, 19])
instance variable owner (charRange: [98, 103])
instance variable items (charRange: [117, 122])
instance variable open (charRange: [62, 67])
method initialize (charRange: [72, 133])

class Item inside Shop (charRange:[138, 211]) :
instance variable name (charRange: [193, 197])
instance variable price (charRange: [165, 170])
method label (charRange: [177, 205])

module Sizes inside Shop (charRange:[216, 268]) :
method small (charRange: [233, 262])

method helper (charRange: [275, 288])

""".trimStart()
