package com.intellij.ruby.llm.refactoring

import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RAssignmentExpression
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant

/**
 * Generates LLM context for constants: documentation and full definition.
 */
internal object RubyConstantContextUtil {

  fun createConstantContext(constant: RConstant, assignment: RAssignmentExpression): String {
    val result = StringBuilder()

    // Documentation before definition
    RubyClassModuleContextUtil.appendElementDocumentation(constant, result)

    // Original constant assignment
    result.append(assignment.text).append('\n')

    return result.toString()
  }
}
