/*
 * Turns a Ruby method into source-like text for an LLM prompt, either as a standalone definition
 * or nested inside its class or module header. Each builder appends the element's documentation
 * through RubyClassModuleContextUtil, then a rebuilt signature line, then the body's original text
 * re-indented by appendCompoundStatementBody, and finally the closing "end" lines. Indentation
 * nests by prefix: the body gets two spaces for a standalone function and four inside a container,
 * where the signature itself sits at two.
 */
package com.intellij.ruby.llm.refactoring

import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RSingletonMethod
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.Visibility
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.RCommandArgumentListImpl
import org.jetbrains.plugins.ruby.ruby.presentation.RContainerPresentationUtil

/**
 * Generates LLM context for functions and methods: documentation and full definition.
 */
internal object RubyMethodContextUtil {

  fun createFunctionContext(method: RMethod): String {
    val result = StringBuilder()

    // Documentation before definition
    RubyClassModuleContextUtil.appendElementDocumentation(method, result)

    // Original function definition
    val name = if (method is RSingletonMethod) "self." + method.name else method.name
    val arguments = RCommandArgumentListImpl.getPresentableName(method.argumentInfos)
    // The signature is rebuilt from the argument infos instead of copied from source, so it always
    // has parentheses, even when the source left them out, e.g. "def foo()".
    result.append("def ").append(name).append("(").append(arguments).append(")").append('\n')
    val compoundStatement: RCompoundStatement = method.getCompoundStatement()
    appendCompoundStatementBody(compoundStatement, result, "  ")
    result.append("end").append('\n')

    return result.toString()
  }

  fun createMethodContext(container: RContainer, method: RMethod): String {
    val result = StringBuilder()

    // Container declaration
    val type = if (container is RClass) "class" else "module"
    // Any container that is not an RClass is written as "module", named by its humanized fully
    // qualified name with nesting.
    val name = RContainerPresentationUtil.getHumanizedFQN(container.getFQNWithNesting())
    result.append(type).append(" ").append(name).append('\n')

    // Method documentation before definition
    RubyClassModuleContextUtil.appendElementDocumentation(method, result, "  ")

    // Original method definition
    val visibility = when (method.visibility) {
      // Only protected and private get a keyword prefix; every other visibility prints nothing
      // before "def".
      Visibility.PROTECTED -> "protected "
      Visibility.PRIVATE -> "private "
      else -> ""
    }
    val methodName = if (method is RSingletonMethod) "self." + method.name else method.name
    val methodArguments = RCommandArgumentListImpl.getPresentableName(method.argumentInfos)
    result.append("  ").append(visibility).append("def ").append(methodName).append("(").append(methodArguments).append(")").append('\n')
    val compoundStatement: RCompoundStatement = method.getCompoundStatement()
    appendCompoundStatementBody(compoundStatement, result, "    ")
    result.append("  ").append("end").append('\n')

    // Container end
    result.append("end").append('\n')

    return result.toString()
  }

  /**
   * The first line and the remaining lines are dedented separately, so an unindented first line
   * cannot force the shared indent of the rest to zero. For example, "x = 1\n    y = x\n    y"
   * becomes "x = 1\ny = x\ny", and then each line gets the prefix. Text without a newline yields
   * just the first line, because the empty remainder's trailing newline is removed by trimEnd.
   */
  fun appendCompoundStatementBody(compoundStatement: RCompoundStatement, buffer: StringBuilder, prefix: String = "") {
    val fullText = compoundStatement.text
    val firstLine = fullText.substringBefore("\n").trimIndent()
    val remainingLines = fullText.substringAfter("\n", missingDelimiterValue = "").trimIndent()
    val text = "$firstLine\n$remainingLines".trimEnd()

    // Adjust multiline indentation for the context
    buffer.append(text.prependIndent(prefix)).append('\n')
  }

}
