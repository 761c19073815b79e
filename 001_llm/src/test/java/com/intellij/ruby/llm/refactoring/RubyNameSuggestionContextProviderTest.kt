/*
 * Writes a Ruby sample to a temporary directory and opens it as a Ruby project. For each marker it
 * takes the element of the paired PSI class at that text and collects its name suggestion context.
 * Each context becomes a header line with the marker, placeholder, object type, original name and
 * name style, followed by the context text. All of them are joined into one string and compared
 * with EXPECTED, so one assertion covers all twelve cases in order.
 */
package com.intellij.ruby.llm.refactoring

import com.intellij.ml.llm.core.refactoring.NameSuggestionContexts
import com.intellij.ruby.llm.elementAt
import com.intellij.ruby.llm.psiFile
import com.intellij.ruby.llm.rubyProject
import kotlinx.coroutines.runBlocking
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modules.RModule
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class RubyNameSuggestionContextProviderTest {
  /**
   * NameSuggestionContexts.collect is a suspending call, so the test body runs inside runBlocking.
   */
  @Test
  fun `each kind of element gets its rename context with the name replaced by the placeholder`(@TempDir dir: Path): Unit = runBlocking {
    Files.writeString(dir.resolve("orders.rb"), SAMPLE)
    val project = rubyProject(dir)
    val file = project.psiFile("orders.rb")
    // The two modules get different kinds: Billing, which holds only a class, is expected as
    // NAMESPACE, while Helpers, which defines a method, is expected as CLASS. Methods inside Order
    // are METHOD and the top-level double is FUNCTION.
    val cases = listOf("class Order" to RClass::class.java, "module Billing" to RModule::class.java, "module Helpers" to RModule::class.java,
                       "add(" to RMethod::class.java, "paid?" to RMethod::class.java, "double(value)" to RMethod::class.java, "count = 1" to RIdentifier::class.java,
                       "value)" to RIdentifier::class.java, "total = item" to RIdentifier::class.java, "step =" to RIdentifier::class.java,
                       "result =" to RIdentifier::class.java, "LIMIT =" to RConstant::class.java)
    val actual = buildString {
      for ((marker, aClass) in cases) {
        // The !! makes a missing context fail the test with a NullPointerException rather than
        // with an assertion diff.
        val context = NameSuggestionContexts.collect(project, file.elementAt(marker, aClass))!!
        // No separator follows the context text, so each context must end with a line break for
        // the next == header to start its own line.
        append("== $marker: ${context.placeholderName} for ${context.objectType} ${context.originalName}, ${context.nameStyle}\n${context.context}")
      }
    }
    assertEquals(EXPECTED, actual)
  }
}

private val SAMPLE = """
# Orders placed in the shop.
class Order
  # Adds an item.
  def add(item, count = 1)
    total = item * count
    total
  end

  def paid?
    true
  end
end

module Billing
  class Invoice
  end
end

module Helpers
  def greet(name)
    "hi #{'$'}{name}"
  end
end

# Doubles a number.
def double(value)
  value * 2
end

# Upper bound.
LIMIT = 10
result = double(LIMIT)
[1, 2].each do |n|
  step = n * 2
end
""".trimStart()

/**
 * Class and module contexts cut member methods down to signatures, with default values shown as _.
 * Method and variable contexts keep the bodies, and every use of a variable in its scope becomes
 * X, as with count in both `X = 1` and `item * X`.
 */
private val EXPECTED = """
== class Order: X for CLASS Order, PascalCase
# orders.rb

# Orders placed in the shop.
class X
  def add(item,count = _) end
  def paid?; end
end
== module Billing: X for NAMESPACE Billing, PascalCase
# orders.rb

module X
end
== module Helpers: X for CLASS Helpers, PascalCase
# orders.rb

module X
  def greet(name) end
end
== add(: X for METHOD add, snake_case
class Order
  # Adds an item.
  def X(item, count = _)
    total = item * count
    total
  end
end
== paid?: X for METHOD paid?, snake_case
class Order
  def X()
    true
  end
end
== double(value): X for FUNCTION double, snake_case
# Doubles a number.
def X(value)
  value * 2
end
== count = 1: X for VARIABLE count, snake_case
class Order
  # Adds an item.
  def add(item, X = 1)
    total = item * X
    total
  end
end
== value): X for VARIABLE value, snake_case
# Doubles a number.
def double(X)
  X * 2
end
== total = item: X for VARIABLE total, snake_case
# Adds an item.
def add(item, count = 1)
  X = item * count
  X
end
== step =: X for VARIABLE step, snake_case
[1, 2].each do |n|
  X = n * 2
end
== result =: X for VARIABLE result, snake_case
X = double(LIMIT)
== LIMIT =: X for CONSTANT LIMIT, SCREAMING_SNAKE_CASE
# Upper bound.
X = 10
""".trimStart()
