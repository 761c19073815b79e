/*
 * Body of the launched usage search: shows a background progress titled from the bundle, then runs
 * the usage lookup in a smart read action that fills the shared reference.
 */
package com.intellij.ruby.llm.context

import com.intellij.ml.llm.LLMBundle
import com.intellij.ml.llm.core.chat.context.traverser.ChatAttachmentWithSourcePosition
import com.intellij.openapi.application.smartReadAction
import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.platform.util.progress.withRawProgressReporter
import com.intellij.psi.PsiElement
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

internal class RubyCodeDependencyCollectorCollectDependenciesUsagesClosure(private val project: Project, private val element: PsiElement, private val usageAttachments: AtomicReference<List<ChatAttachmentWithSourcePosition>?>, private val collector: RubyCodeDependencyCollector, private val attachment: ChatAttachmentWithSourcePosition) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // The true argument makes the progress cancellable by the user.
    withBackgroundProgress(project, LLMBundle.message("code.context.collector.progress.searching.for.usage.examples.title"), true) {
      withRawProgressReporter {
        // smartReadAction waits for indexes to be ready, so this path waits out dumb mode instead
        // of skipping work as the declaration side does.
        smartReadAction(project, RubyCodeDependencyCollectorCollectDependenciesUsagesReadClosure(element, usageAttachments, collector, project, attachment))
      }
    }
  }
}
