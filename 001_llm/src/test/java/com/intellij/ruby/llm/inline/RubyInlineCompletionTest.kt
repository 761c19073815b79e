/*
 * Runs inline completion end to end on Ruby files with a canned model reply. It checks the prompt
 * layout, the places where no request is made, and how a reply is post-processed. complete opens a
 * project over the file's folder, writes the reply to replies.txt, puts the caret at the offset
 * and runs the driver.
 */
package com.intellij.ruby.llm.inline

import com.intellij.ml.llm.completion.inline.Decision
import com.intellij.ml.llm.completion.inline.InlineCodeCompletionResponseProcessorBase.ProcessingResult
import com.intellij.ml.llm.completion.inline.InlineCompletionDriver
import com.intellij.ml.llm.core.models.LLMModelService
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiDocumentManager
import com.intellij.ruby.llm.psiFile
import com.intellij.ruby.llm.resourceDir
import com.intellij.ruby.llm.rubyProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.runBlocking

class RubyInlineCompletionTest {
  @Test
  fun `completion at a blank line of a method sends the file with the caret marked and the related methods, and returns the reply`(@TempDir dir: Path) {
    val sample = resourceDir("shop/lib/shop/cart.rb")
    val text = Files.readString(sample)
    // The offset lands just after discount and its newline, at the start of the blank line that
    // follows.
    val outcome = complete(dir, sample, text.indexOf("discount\n\n") + "discount\n".length, "```ruby\namount * (1 + TAX)\n```")!!
    val request = outcome.request!!
    assertTrue(request.startsWith("Consider the following declarations:\n```\ndef subtotal\n"), request)
    // The marker takes the place of the blank line inside the method.
    assertTrue(request.contains("    amount = subtotal - discount\n<INSERT_CODE_HERE>\n  end\n"), request)
    assertTrue(request.endsWith("Don't generate the whole function definition.\nThe cursor is on line 20.\n"), request)
    assertEquals("amount * (1 + TAX)", (outcome.result as ProcessingResult.Processed).text)
  }

  @Test
  fun `no process on a non-blank line or on a blank line outside the supported parents`(@TempDir dir: Path) {
    val file = Files.writeString(dir.resolve("item.rb"), "class Item\n  def price(a,\n\n            b)\n    log(a,\n\n        b)\n  end\nend\n")
    val text = Files.readString(file)
    // The offsets are the start of def, which is a non-blank line, and the blank lines in the
    // parameter list of price and in the argument list of log. Adding 3 skips past a, the comma
    // and the newline to the empty line.
    for (offset in listOf(text.indexOf("def"), text.indexOf("a,\n\n") + 3, text.lastIndexOf("a,\n\n") + 3)) {
      assertNull(complete(dir, file, offset, "x"), "offset $offset")
    }
  }

  @Test
  fun `a reply with a syntax error is declined and a good one loses its comments`(@TempDir dir: Path) {
    val file = Files.writeString(dir.resolve("price.rb"), "def price(amount)\n\nend\n")
    // The reply lacks its closing parenthesis, so it fails the syntax check.
    val declined = complete(dir, file, "def price(amount)\n".length, "amount * (1 + TAX")!!.result
    assertEquals(Decision.DeclineReason.SYNTAX_ERROR, (declined as ProcessingResult.Declined).reason)
    val processed = complete(dir, file, "def price(amount)\n".length, "# taxed\namount * 1.2 # with the tax")!!.result
    // Both comments are deleted: the leading one leaves its newline behind, and the trailing one
    // leaves the space before it.
    assertEquals("\namount * 1.2 ", (processed as ProcessingResult.Processed).text)
  }

  private fun complete(dir: Path, file: Path, offset: Int, reply: String): InlineCompletionDriver.Outcome? {
    val project = rubyProject(file.parent)
    val psiFile = project.psiFile(file.fileName.toString())
    LLMModelService.getInstance().useReplies(Files.writeString(dir.resolve("replies.txt"), reply))
    val editor = Editor(project, PsiDocumentManager.getInstance(project).getDocument(psiFile))
    editor.caretModel.moveToOffset(offset)
    return runBlocking { InlineCompletionDriver.complete(project, editor) }
  }
}
