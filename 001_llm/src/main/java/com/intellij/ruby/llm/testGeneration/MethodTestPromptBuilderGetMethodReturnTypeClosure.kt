/*
 * Return-type lookup for a method, run as a closure, that infers the type from the method's
 * control flow through the project's type inference context.
 */
package com.intellij.ruby.llm.testGeneration

import com.intellij.openapi.project.Project
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RType
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.TypeInferenceContext
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod

internal class MethodTestPromptBuilderGetMethodReturnTypeClosure(private val project: Project, private val method: RMethod) : () -> RType {
    override fun invoke(): RType = @Suppress("DEPRECATION") TypeInferenceContext.getInstance(project).inferControlFlowBasedReturnType(method)
}
