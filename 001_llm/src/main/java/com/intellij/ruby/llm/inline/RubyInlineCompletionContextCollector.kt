/*
 * Supplies Ruby-specific context for inline completion: start ranks the methods of the caret's
 * file by how they relate to the caret's method, and expand dispatches on the PSI type to a
 * walker. Each walker builds a chain of steps over an element's children. A step handles one
 * target class through an outside closure and otherwise passes the child to the next step, and the
 * innermost step moves on to the next sibling. The closures mark children expandable and enqueue
 * them, so the processor later feeds them back into expand.
 */
package com.intellij.ruby.llm.inline

import com.intellij.ml.llm.completion.inline.InlineCompletionLanguageContextCollector
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import org.jetbrains.plugins.ruby.ruby.lang.psi.RFile
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RBodyStatement
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.REnsureBlock
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RRescueBlock
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RCodeBlock
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall
import kotlin.reflect.KClass

/**
 * Expands Ruby code for the inline completion context: the file shows its calls, its classes, modules and methods show their bodies,
 * statements show their blocks; the methods of the same file most related to the caret's method go before the code.
 */
class RubyInlineCompletionContextCollector : InlineCompletionLanguageContextCollector {
  /**
   * Not read within this class; start passes the collector itself to the ranking closure.
   */
  val numberMostRelatedMethods: Int = 3

  override fun start(place: PsiElement, priorityProvider: suspend (String) -> Double): List<PsiElement> {
    // The lookup is non-strict, so place may itself be the method; outside any method there is no
    // related context.
    val originalMethod = PsiTreeUtil.getParentOfType(place, RMethod::class.java, false) ?: return emptyList()
    val originalContainingFile = place.containingFile ?: return emptyList()
    // Candidates are all the methods of the file, filtered by a predicate built from place.
    val allMethods = PsiTreeUtil.findChildrenOfType(originalContainingFile, RMethod::class.java).filter(RubyInlineCompletionContextCollectorStartClosure(place))
    // priorityProvider suspends while start does not, so ranking runs in a blocking call that
    // still honours cancellation.
    return runBlockingCancellable(
      RubyInlineCompletionContextCollectorFindMostRelatedMethodsClosure(allMethods, this, originalContainingFile, originalMethod, priorityProvider))
  }

  override fun expand(
    element: PsiElement,
    builder: InlineCompletionLanguageContextCollector.ExpansionBuilder,
    processor: InlineCompletionLanguageContextCollector.Processor,
  ) {
    // The first matching branch wins, so the specific types must stay before RPsiElement, which
    // takes every other Ruby element; elements of other languages are ignored.
    when (element) {
      is RFile -> expandFile(element, builder, processor)
      is RCodeBlock -> expandDoCodeBlock(element, builder, processor)
      is RCompoundStatement -> expandCompoundStatement(element, builder, processor)
      is RContainer, is RBodyStatement, is RRescueBlock, is REnsureBlock -> expandBodyStatement(element, builder, processor)
      is RCall -> PsiTreeUtil.getChildOfType(element, RCodeBlock::class.java)?.let { expandDoCodeBlock(it, builder, processor) }
      is RPsiElement -> expandIfStatement(element, builder, processor)
    }
  }

  private fun expandFile(file: RFile, builder: InlineCompletionLanguageContextCollector.ExpansionBuilder, processor: InlineCompletionLanguageContextCollector.Processor) {
    val containerClosure = RubyInlineCompletionContextCollectorExpandFileClosure(builder, processor)
    val callClosure = RubyInlineCompletionContextCollectorExpandFileCallClosure(builder, processor)
    // Each top-level child is tried as a container, then as a call, and is otherwise passed over.
    walk(file, rubyComments(processClass(RContainer::class, processor = { containerClosure(it as RContainer) },
                                         next = processClass(RCall::class, processor = { callClosure(it as RCall) }))))
  }

  private fun expandBodyStatement(body: PsiElement, builder: InlineCompletionLanguageContextCollector.ExpansionBuilder, processor: InlineCompletionLanguageContextCollector.Processor) {
    val compoundClosure = RubyInlineCompletionContextCollectorExpandBlockWithCompoundStatementClosure(builder, processor)
    val rescueClosure = RubyInlineCompletionContextCollectorExpandBodyStatementRescueClosure(builder, processor)
    val ensureClosure = RubyInlineCompletionContextCollectorExpandBodyStatementEnsureClosure(builder, processor)
    val beginEndClosure = RubyInlineCompletionContextCollectorExpandBeginEndBlockStatementClosure(builder, processor)
    // The chain tries a compound statement, then rescue, then ensure, and only then a begin/end
    // body statement.
    walk(body, rubyComments(processClass(RCompoundStatement::class, processor = { compoundClosure(it as RCompoundStatement) },
                                         next = processClass(RRescueBlock::class, processor = { rescueClosure(it as RRescueBlock) },
                                                             next = processClass(REnsureBlock::class, processor = { ensureClosure(it as REnsureBlock) },
                                                                                 next = processClass(RBodyStatement::class, processor = { beginEndClosure(it as RBodyStatement) }))))))
  }

  private fun expandCompoundStatement(statement: RCompoundStatement, builder: InlineCompletionLanguageContextCollector.ExpansionBuilder, processor: InlineCompletionLanguageContextCollector.Processor) {
    val statementClosure = RubyInlineCompletionContextCollectorExpandCompoundStatementClosure(builder, processor)
    // Every Ruby element among the statements goes to the statement closure.
    walk(statement, rubyComments(processClass(RPsiElement::class, processor = { statementClosure(it as RPsiElement) })))
  }

  // The branches of an if, a begin/end or another statement: its statement lists not nested in another of its lists.
  private fun expandIfStatement(statement: RPsiElement, builder: InlineCompletionLanguageContextCollector.ExpansionBuilder, processor: InlineCompletionLanguageContextCollector.Processor) {
    val branchClosure = RubyInlineCompletionContextCollectorExpandIfStatementClosure(builder, processor)
    // For if a; while b; c; end; end, the while body's statement list has the if branch as its
    // enclosing list, which lies inside the statement, so only the if branch is expanded.
    for (branch in PsiTreeUtil.findChildrenOfType(statement, RCompoundStatement::class.java)) {
      val enclosing = PsiTreeUtil.getParentOfType(branch, RCompoundStatement::class.java)
      // The strict isAncestor check lets a list whose enclosing list is outside the statement
      // count as a top-level branch.
      if (enclosing == null || !PsiTreeUtil.isAncestor(statement, enclosing, true)) branchClosure(branch)
    }
  }

  private fun expandDoCodeBlock(block: RCodeBlock, builder: InlineCompletionLanguageContextCollector.ExpansionBuilder, processor: InlineCompletionLanguageContextCollector.Processor) {
    val bodyClosure = RubyInlineCompletionContextCollectorExpandDoCodeBlockClosure(builder, processor)
    val compoundClosure = RubyInlineCompletionContextCollectorExpandBlockWithCompoundStatementClosure(builder, processor)
    // A do block's body statement is tried before a bare compound statement.
    walk(block, rubyComments(processClass(RBodyStatement::class, processor = { bodyClosure(it as RBodyStatement) },
                                          next = processClass(RCompoundStatement::class, processor = { compoundClosure(it as RCompoundStatement) }))))
  }

  /**
   * Each step returns the next child to visit, and null ends the walk; a step must move forward or
   * the loop never ends.
   */
  private fun walk(element: PsiElement, step: (PsiElement) -> PsiElement?) {
    var child = element.firstChild
    while (child != null) child = step(child)
  }

  /**
   * Defaulting next to nextSibling makes the last step of a chain just advance past children it
   * does not match.
   */
  private fun processClass(vararg targets: KClass<*>, processor: (PsiElement) -> Unit, next: (PsiElement) -> PsiElement? = { it.nextSibling }): (PsiElement) -> PsiElement? =
    RubyInlineCompletionContextCollectorProcessClassClosure(targets, processor, next)

  /**
   * Applied outermost on every chain, so it sees each child before any class step.
   */
  private fun rubyComments(step: (PsiElement) -> PsiElement?): (PsiElement) -> PsiElement? = RubyInlineCompletionContextCollectorRubyCommentsClosure(step)
}
