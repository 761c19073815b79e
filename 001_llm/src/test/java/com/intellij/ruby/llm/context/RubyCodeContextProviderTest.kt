/*
 * Tests the explain-code intention on Ruby code: which candidates the caret yields, the code and
 * attachments it sends, how large code is replaced by a provider query, how an attr symbol is
 * shown, and that definitions ignore references inside nested declarations.
 */
package com.intellij.ruby.llm.context

import com.intellij.ml.llm.context.ClassContextProvider
import com.intellij.ml.llm.context.MethodContextProvider
import com.intellij.ml.llm.intentions.chat.ExplainCodeIntention
import com.intellij.psi.PsiElement
import com.intellij.ruby.llm.bigClassFile
import com.intellij.ruby.llm.elementAt
import com.intellij.ruby.llm.psiFile
import com.intellij.ruby.llm.resourceDir
import com.intellij.ruby.llm.rubyProject
import kotlinx.coroutines.runBlocking
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.AttributeFakePsiElement
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class RubyCodeContextProviderTest {
  @Test
  fun `explaining a class shows and sends its code, with external elements, definitions and usage examples`() = runBlocking {
    val file = rubyProject(resourceDir("store")).psiFile("lib/shop.rb")
    // With the caret on class Shop, the only candidate is the class itself.
    val candidates = ExplainCodeIntention.listCandidates(file.elementAt("class Shop", PsiElement::class.java))
    assertEquals(listOf(file.elementAt("class Shop", RClass::class.java)), candidates)
    val description = ExplainCodeIntention.collectCodeContext(candidates[0])!!
    // Small code is sent verbatim inside a ruby fence, and the sent code equals the displayed
    // code.
    assertEquals("```ruby\n${candidates[0].text}\n```", description.displayCode.unwrap())
    assertEquals(description.displayCode.unwrap(), description.code.unwrap())
    // External elements come first, then definitions, then usage examples, which is the order in
    // which the dependency collector joins its lists.
    assertEquals(listOf("External element Store (item.rb)" to "class Store\nend",
                        "External element price (item.rb)" to "\"price\"",
                        "Definition of Store" to "class Store\nend",
                        "Usage example of Shop" to "shop = Shop.open(\"Ann\")"),
                 description.attachments.map { it.description to it.text })
  }

  @Test
  fun `code over 3000 tokens is sent as its class or method context`(@TempDir dir: Path) = runBlocking {
    // The generated method of 800 lines exceeds 3000 tokens, so the intention sends the provider
    // queries instead of the text.
    val file = bigClassFile(dir)
    val method = file.elementAt("huge", RMethod::class.java)
    val clazz = file.elementAt("Big", RClass::class.java)
    assertEquals(MethodContextProvider().from(method).toQuery(), ExplainCodeIntention.collectCodeContext(method)!!.code.unwrap())
    assertEquals(ClassContextProvider().from(clazz).toQuery(), ExplainCodeIntention.collectCodeContext(clazz)!!.code.unwrap())
  }

  @Test
  fun `an attr symbol becomes the attribute it declares, shown as its call`() = runBlocking {
    val file = rubyProject(resourceDir("store")).psiFile("lib/shop.rb")
    val candidates = ExplainCodeIntention.listCandidates(file.elementAt(":owner", PsiElement::class.java))
    // At :owner, the attribute comes first, then its enclosing class.
    assertEquals(listOf("owner", "Shop"), candidates.map { (it as? AttributeFakePsiElement)?.name ?: (it as RClass).name })
    assertEquals("```ruby\nattr_reader :owner\n```", ExplainCodeIntention.collectCodeContext(candidates[0])!!.displayCode.unwrap())
  }

  @Test
  fun `references inside nested containers give no definition`(@TempDir dir: Path) = runBlocking {
    // Report's definitions come from its own children only, so the call method is skipped as a
    // nested container and just the superclass Job resolves.
    Files.writeString(dir.resolve("jobs.rb"), """
      class Job
        def self.run
        end
      end

      class Report < Job
        def call
          Job.run
          Summary
        end
      end

      class Summary
      end
    """.trimIndent())
    val file = rubyProject(dir).psiFile("jobs.rb")
    // Keeps only the Definition attachments, dropping external elements and usage examples.
    val definitions = { element: PsiElement ->
      runBlocking { ExplainCodeIntention.collectCodeContext(element)!!.attachments.map { it.description }.filter { it.startsWith("Definition") } }
    }
    assertEquals(listOf("Definition of Job"), definitions(file.elementAt("Report", RClass::class.java)))
    // Job precedes run because the visitor handles the receiver, a child of Job.run, before the
    // call's own reference.
    assertEquals(listOf("Definition of Job", "Definition of run", "Definition of Summary"), definitions(file.elementAt("call", RMethod::class.java)))
  }
}
