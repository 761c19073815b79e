/*
 * Decides whether inline code completion can start at the caret of a Ruby file, and builds the
 * completion process when it can. All checks run inside one read action: the file must be Ruby,
 * the element at the offset must be a leaf or end-of-line token, and the caret line must be blank.
 * The element's parent must then be one of several statement or body containers. Any failed check
 * logs a trace message and yields null, so no completion is offered.
 */
package com.intellij.ruby.llm.inline

import com.intellij.ml.llm.completion.inline.InlineCodeCompletionContext
import com.intellij.ml.llm.completion.inline.InlineCodeCompletionProcess
import com.intellij.ml.llm.completion.inline.InlineCompletionLanguageSupport
import com.intellij.openapi.application.readAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.vfs.findPsiFile
import com.intellij.psi.impl.source.tree.LeafPsiElement
import com.intellij.psi.util.PsiUtilCore
import com.intellij.psi.util.elementType
import com.intellij.refactoring.suggested.createSmartPointer
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RBlockStatement
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RElseBlock
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.REnsureBlock
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RRescueBlock
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RCodeBlock

class RubyInlineCompletionSupport : InlineCompletionLanguageSupport {

  override val isExperimental: Boolean = false

  /**
   * Returns the process built inside the read action, or null when any check fails.
   */
  override suspend fun tryCreateCompletionProcess(context: InlineCodeCompletionContext): InlineCodeCompletionProcess? {
    return readAction {
      val editor = context.editor
      val virtualFile = editor.virtualFile
      val psiFile = virtualFile.findPsiFile(context.project)
      if (psiFile?.language !is RubyLanguage) {
        logger.trace("Language: ${psiFile?.language} is not supported via Ruby")
        return@readAction null
      }
      // The element is looked up at the context offset, while the blank-line test below uses the
      // editor caret offset.
      val initial = PsiUtilCore.getElementAtOffset(psiFile, context.offset)
      // Continues when the element is a leaf or has the end-of-line token type; any other element
      // ends the attempt.
      if (initial !is LeafPsiElement && initial.elementType != RubyTokenTypes.tEOL) {
        logger.trace("Unexpected psi element for cursor: $initial")
        return@readAction null
      }
      val caretOffset = editor.caretModel.offset
      val document = editor.document
      val lineNumber = document.getLineNumber(caretOffset)
      val startLineOffset = document.getLineStartOffset(lineNumber)
      val endLineOffset = document.getLineEndOffset(lineNumber)
      // The caret line is taken without its line break. For example, a line of only spaces passes
      // isBlank, while a line holding "x" is rejected.
      val line = document.charsSequence.subSequence(startLineOffset, endLineOffset)
      if (!line.isBlank()) {
        logger.trace("Current line is not blank, unsupported by ruby provider")
        return@readAction null
      }
      val parent = initial.parent
      // Only these parent kinds are accepted as places where a new statement can be generated; a
      // blank line inside any other construct is reported as unsupported.
      if (parent is RCompoundStatement
          || parent is RBlockStatement
          || parent is RElseBlock
          || parent is RRescueBlock
          || parent is REnsureBlock
          || parent is RContainer
          || parent is RCodeBlock) {
        // Each accepted parent type is cast to RPsiElement. It is held as a smart pointer so the
        // process can find the element again after this read action ends and the tree changes.
        return@readAction RubyInlineCodeCompletionProcess((parent as RPsiElement).createSmartPointer(), context)
      }
      logger.trace("Unsupported context: parent=$parent")
      return@readAction null
    }
  }
}

/**
 * File-level logger keyed by the InlineCompletionLanguageSupport interface rather than by this
 * class.
 */
private val logger = Logger.getInstance(InlineCompletionLanguageSupport::class.java)
