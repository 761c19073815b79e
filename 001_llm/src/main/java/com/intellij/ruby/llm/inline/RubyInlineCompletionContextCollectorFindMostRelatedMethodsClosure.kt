/*
 * Returns the methods of the original method's file that have the lowest priority scores, at most
 * the collector's numberMostRelatedMethods of them.
 */
package com.intellij.ruby.llm.inline

import com.intellij.psi.PsiFile
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod

internal class RubyInlineCompletionContextCollectorFindMostRelatedMethodsClosure(
  private val allMethods: List<RMethod>,
  private val collector: RubyInlineCompletionContextCollector,
  private val originalContainingFile: PsiFile,
  private val originalMethod: RMethod,
  private val priorityProvider: suspend (String) -> Double,
) : suspend (CoroutineScope) -> List<RMethod> {
  override suspend fun invoke(scope: CoroutineScope): List<RMethod> {
    // Excludes the original method; scores are fetched one suspending call at a time, keyed by
    // method name or an empty string.
    val allMethodPriorities = allMethods
      .filter { it.containingFile == originalContainingFile && it != originalMethod }
      .map { it to priorityProvider(it.getMethodName()?.name ?: "") }
    // Scores 0.9, 0.1 and 0.5 with a limit of 2 yield the 0.1 and 0.5 methods.
    return allMethodPriorities
      .sortedBy { it.second }
      .take(this.collector.numberMostRelatedMethods)
      .map { it.first }
  }
}
