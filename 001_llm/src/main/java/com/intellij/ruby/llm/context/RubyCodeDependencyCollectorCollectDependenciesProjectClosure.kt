/*
 * Captures one element and, when invoked, returns that element's project, deferring the lookup
 * until call time.
 */
package com.intellij.ruby.llm.context

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement

internal class RubyCodeDependencyCollectorCollectDependenciesProjectClosure(private val element: PsiElement) : () -> Project {
  override fun invoke(): Project {
    return element.getProject()
  }
}
