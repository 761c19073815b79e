/*
 * Checks the text that the class, method, variable and file context providers build for the store
 * sample. It also checks that the snippet helpers return an element's text when it is small and a
 * provider query when it is too big.
 */
package com.intellij.ruby.llm.context

import com.intellij.ml.llm.context.ClassContextProvider
import com.intellij.ml.llm.context.FileContextProvider
import com.intellij.ml.llm.context.MethodContextProvider
import com.intellij.ml.llm.context.VariableContextProvider
import com.intellij.ml.llm.intentions.chat.ExplainCodeIntention
import com.intellij.psi.PsiElement
import com.intellij.ruby.llm.bigClassFile
import com.intellij.ruby.llm.elementAt
import com.intellij.ruby.llm.psiFile
import com.intellij.ruby.llm.resourceDir
import com.intellij.ruby.llm.rubyProject
import kotlinx.coroutines.runBlocking
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RField
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class RubyContextBuildersTest {
  @Test
  fun `class, method, variable and file contexts and snippets of the element at the caret`(@TempDir dir: Path): Unit = runBlocking {
    val file = rubyProject(resourceDir("store")).psiFile("lib/shop.rb")
    val clazz = file.elementAt("class Shop", RClass::class.java)
    // The caret inside the "shop" string resolves to its enclosing method, label.
    val method = file.elementAt("\"shop\"", RMethod::class.java)
    // The class query writes default values as _, such as items = _, while the file query below
    // keeps them, as in items = [].
    assertEquals("""
      class Shop
      ancestors: Comparable, Store
      field: @@count
      field: @owner
      field: @items
      method: def initialize(owner,items = _) end
      method: def total(discount: _) end
      method: def label; end
      method: def self.open(name) end
      usage: app.rb:3: Shop
    """.trimIndent() + "\n", ClassContextProvider().from(clazz).toQuery())
    assertEquals("""
      method label (ruby)
      signature: def label; end
      return type: String
      usage: app.rb:4: shop.label
    """.trimIndent() + "\n", MethodContextProvider().from(method).toQuery())
    // A field gives the variable line with the name in its @ form.
    assertEquals("variable owner: @owner\n", VariableContextProvider().from(file.elementAt("@owner =", RField::class.java))!!.toQuery())
    // The attribute candidate at :owner is rendered as its attr_reader call.
    val attribute = ExplainCodeIntention.listCandidates(file.elementAt(":owner", PsiElement::class.java)).first()
    assertEquals("variable owner: attr_reader :owner\n", VariableContextProvider().from(attribute)!!.toQuery())
    // The file query names the file with its path, its requires, and the signatures of its
    // top-level class and methods.
    assertEquals("""
      file shop.rb (${file.virtualFile.path})
      requires: item.rb
      declares: class Shop < Store
      method: def initialize(owner, items = [])
      method: def total(discount: 0)
      method: def label
      method: def self.open(name)
    """.trimIndent() + "\n", FileContextProvider().from(file)!!.toQuery())
    // Small elements come back as their source text.
    assertEquals(method.text, RubyContextUtil.getMethodSnippet(method))
    assertEquals(clazz.text, RubyContextUtil.getContainerSnippet(clazz))

    val big = bigClassFile(dir)
    val huge = big.elementAt("huge", RMethod::class.java)
    val bigClass = big.elementAt("Big", RClass::class.java)
    // The big method and class fall back to the provider queries; the class query is built with
    // the false argument.
    assertEquals(MethodContextProvider().from(huge).toQuery(), RubyContextUtil.getMethodSnippet(huge))
    assertEquals(ClassContextProvider(false).from(bigClass).toQuery(), RubyContextUtil.getContainerSnippet(bigClass))
  }
}
