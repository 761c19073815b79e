/*
 * Renders Ruby-source-shaped text snippets that show where a local variable, a method, or a method
 * inside its class or module is defined, and returns each as a String. The local-variable path
 * climbs scope holders and then hands off to the method renderer, the block renderer or the bare
 * assignment. The method and assignment renderings start with element documentation from
 * RubyClassModuleContextUtil. Bodies are written through RubyMethodContextUtil at a chosen indent,
 * and every result ends in a newline.
 */
package com.intellij.ruby.llm.refactoring

import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ScopeHolder
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ScopeUtil
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfoPresentation
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RAssignmentExpression
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.RCommandArgumentListImpl
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RCodeBlock
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier
import org.jetbrains.plugins.ruby.ruby.presentation.RContainerPresentationUtil

object RubyVariableContextUtil {
  fun createLocalVariableContext(variable: RIdentifier, assignment: RAssignmentExpression): String {
    val buffer = StringBuilder()

    // Walk up enclosing code blocks until one of them declares the variable
    var scopeHolder: ScopeHolder? = ScopeUtil.findScopeHolder(variable)
    // The variable's name must be non-null, because the check below dereferences it with !!. The
    // loop stops at the first holder that is not a code block, or at the block that declares the
    // variable, so a variable declared in an outer block renders that outer block.
    while (scopeHolder is RCodeBlock) {
      if (ScopeUtil.getLocalVariable(scopeHolder, variable, variable.name!!, scopeHolder.variableDeclarations) != null) break

      scopeHolder = ScopeUtil.findScopeHolder(scopeHolder)
    }
    // A null holder, or any holder other than a method or block, falls to the else branch and
    // renders only the documented assignment.
    when (scopeHolder) {
      is RMethod -> buffer.append(RubyVariableContextUtil.createFunctionArgumentContext(scopeHolder))
      is RCodeBlock -> appendCodeBlockText(scopeHolder, buffer)
      else -> appendAssignmentText(variable, assignment, buffer)
    }

    return buffer.toString()
  }

  /**
   * Produces documentation, then def name(args), the body indented two spaces, and end. Arguments
   * are joined with joinToString's default ", " separator, so a method with no arguments gets
   * empty parentheses.
   */
  fun createFunctionArgumentContext(method: RMethod): String {
    val buffer = StringBuilder()

    RubyClassModuleContextUtil.appendElementDocumentation(method, buffer)

    val methodName = method.name
    val arguments = method
      .arguments
      .asSequence()
      .map { ArgumentInfoPresentation.getPresentableString(method.project, it.getArgumentInfo(true), ArgumentInfoPresentation.FULL) }
      .joinToString()

    buffer.append("def ")
      .append(methodName)
      .append("(")
      .append(arguments)
      .append(")")

    buffer.append('\n')

    RubyMethodContextUtil.appendCompoundStatementBody(method.compoundStatement, buffer, "  ")

    buffer.append("end")
    buffer.append('\n')
    return buffer.toString()
  }

  fun createMethodArgumentContext(container: RContainer, method: RMethod): String {
    val buffer = StringBuilder()

    // Any container that is not an RClass is labelled module.
    val containerType = if (container is RClass) "class" else "module"
    val containerFqn = RContainerPresentationUtil.getHumanizedFQN(container.getFQNWithNesting())

    buffer.append(containerType)
      .append(" ")
      .append(containerFqn)

    buffer.append('\n')

    // Everything inside the container is shifted two spaces: the documentation, def and the
    // method's end at two spaces, the body at four, and the container's own end at column zero.
    RubyClassModuleContextUtil.appendElementDocumentation(method, buffer, "  ")

    val methodName = method.name
    val arguments = method
      .arguments
      .asSequence()
      .map { ArgumentInfoPresentation.getPresentableString(method.project, it.getArgumentInfo(true), ArgumentInfoPresentation.FULL) }
      .joinToString()

    buffer.append("  ")
      .append("def ")
      .append(methodName)
      .append("(")
      .append(arguments)
      .append(")")

    buffer.append('\n')

    RubyMethodContextUtil.appendCompoundStatementBody(method.compoundStatement, buffer, "    ")

    buffer.append("  ")
      .append("end")

    buffer.append('\n')
    buffer.append("end")
    buffer.append('\n')
    return buffer.toString()
  }

  /**
   * Builds the header from the call the block hangs on, so a block on items.each taking x yields
   * "items.each do |x|", then the body at two spaces and end. Because "do" is always written,
   * brace blocks are rendered as do ... end too.
   */
  private fun appendCodeBlockText(block: RCodeBlock, buffer: StringBuilder) {
    block.blockCall?.let { blockCall ->
      buffer.append(blockCall.call.text).append(" ")
    }
    block.lambdaCall?.let {
      buffer.append("lambda ")
    }

    buffer.append("do")
    block.blockArguments?.let { blockArguments ->
      buffer
        .append(" |")
        .append(RCommandArgumentListImpl.getPresentableName(blockArguments.argumentInfos))
        .append("|")
    }
    buffer.append('\n')

    RubyMethodContextUtil.appendCompoundStatementBody(block.compoundStatement, buffer, "  ")

    buffer.append("end")

    buffer.append('\n')
  }

  /**
   * The fallback for variables outside methods and blocks writes the documentation, then the
   * assignment's source text verbatim.
   */
  private fun appendAssignmentText(variable: RIdentifier, assignment: RAssignmentExpression, buffer: StringBuilder) {
    RubyClassModuleContextUtil.appendElementDocumentation(variable, buffer)

    buffer.append(assignment.text)

    buffer.append('\n')
  }
}
