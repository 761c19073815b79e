/*
 * Builds the context an LLM uses to suggest a new name for a Ruby class, module, method,
 * parameter, local variable or constant. getContext picks the case by PSI type inside
 * smartReadAction and walks to the related PSI: a parameter leads up to its method and container,
 * and a variable or constant leads to the assignment it is the left part of. It renders
 * source-like text through the Ruby context utilities and replaces each whole-word occurrence of
 * the original name with a placeholder. The result also records the object type and the expected
 * naming style. It returns null for unsupported elements or when the surrounding PSI is not found.
 */
package com.intellij.ruby.llm.refactoring

import com.intellij.ml.llm.core.refactoring.NameSuggestionContext
import com.intellij.ml.llm.core.refactoring.NameSuggestionContextProvider
import com.intellij.ml.llm.core.refactoring.ObjectType
import com.intellij.openapi.application.smartReadAction
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgument
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modules.RModule
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RAssignmentExpression
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.RArgumentListNavigator
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.RMethodNavigator
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.arguments.RArgumentNavigator
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions.RAssignmentExpressionNavigator
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier

class RubyNameSuggestionContextProvider : NameSuggestionContextProvider {

  companion object {

    /**
     * PascalCase style name is the most common style for class and module names in Ruby.
     */
    const val PASCAL_CASE: String = "PascalCase"

    /**
     * Snake case style name is the most common style for variable and method names in Ruby.
     */
    const val SNAKE_CASE: String = "snake_case"

    /**
     * Scream case style name is the most common style for constant names in Ruby.
     */
    const val SCREAMING_SNAKE_CASE: String = "SCREAMING_SNAKE_CASE"

    /**
     * Substituted for the original name throughout the context text and also passed as the first
     * field of every NameSuggestionContext built here.
     */
    const val PLACEHOLDER_NAME: String = "X"

  }

  /**
   * All PSI reads happen inside smartReadAction, which runs the block under a read lock once
   * indexes are ready. Returning null from a block makes getContext itself return null.
   */
  override suspend fun getContext(project: Project, element: PsiElement): NameSuggestionContext? {
    return when {
      element is RClass -> smartReadAction(project) {
        createClassNameSuggestionContext(element)
      }
      element is RModule -> smartReadAction(project) {
        createModuleNameSuggestionContext(element)
      }
      element is RMethod -> smartReadAction(project) {
        // Methods whose parent container is a class or module get the wrapped method context; any
        // other method is rendered as a standalone function.
        val container = getParentClassOrModule(element)
        container?.let {
          createMethodNameSuggestionContext(container, element)
        } ?: run {
          createFunctionNameSuggestionContext(element)
        }
      }
      element is RIdentifier -> smartReadAction(project) {
        if (element.isMethodParameterDeclaration) {
          // Each navigator step returns null when the PSI shape does not match (parameter, then
          // argument, then argument list, then method), and any such miss ends the lookup with
          // null.
          val argument = RArgumentNavigator.getByParameter(element) ?: return@smartReadAction null
          val argumentList = RArgumentListNavigator.getByArgument(argument) ?: return@smartReadAction null
          val method = RMethodNavigator.getByParameters(argumentList) ?: return@smartReadAction null
          val container = getParentClassOrModule(method)
          if (container == null) {
            createFunctionArgumentNameSuggestionContext(method, argument) // global function argument
          }
          else {
            createMethodArgumentNameSuggestionContext(container, method, argument)
          }
        }
        else if (element.isLocalVariable) {
          // A local variable is handled only when it is the left part of an assignment, because
          // that assignment supplies the context.
          RAssignmentExpressionNavigator.getAssignmentByLeftPart(element)?.let {
            createLocalVariableNameSuggestionContext(element, it)
          } ?: run {
            null
          }
        }
        else {
          // Identifiers that are neither parameter declarations nor local variables are not
          // supported.
          null
        }
      }
      element is RConstant -> smartReadAction(project) {
        RAssignmentExpressionNavigator.getAssignmentByLeftPart(element)?.let {
          createConstantNameSuggestionContext(element, it)
        } ?: run {
          null
        }
      }
      else -> null
    }
  }

  internal fun createConstantNameSuggestionContext(constant: RConstant, assignment: RAssignmentExpression): NameSuggestionContext {
    // The name is asserted non-null here; a null name throws instead of returning null.
    val originalName = constant.name!!
    val context = RubyConstantContextUtil.createConstantContext(constant, assignment)
    val contextWithReplacedName = replaceOriginalNameInContext(context, originalName, PLACEHOLDER_NAME)
    return NameSuggestionContext(PLACEHOLDER_NAME, originalName, ObjectType.CONSTANT, contextWithReplacedName, SCREAMING_SNAKE_CASE)
  }

  internal fun createLocalVariableNameSuggestionContext(variable: RIdentifier, assignment: RAssignmentExpression): NameSuggestionContext {
    val originalName = variable.name!!
    val context = RubyVariableContextUtil.createLocalVariableContext(variable, assignment)
    val contextWithReplacedName = replaceOriginalNameInContext(context, originalName, PLACEHOLDER_NAME)
    return NameSuggestionContext(PLACEHOLDER_NAME, originalName, ObjectType.VARIABLE, contextWithReplacedName, SNAKE_CASE)
  }

  internal fun createFunctionArgumentNameSuggestionContext(method: RMethod, argument: RArgument): NameSuggestionContext {
    val originalName = argument.argumentInfo.name
    // The context is the whole enclosing definition, so every use of the parameter in the body is
    // renamed to the placeholder as well.
    val context = RubyVariableContextUtil.createFunctionArgumentContext(method)
    val contextWithReplacedName = replaceOriginalNameInContext(context, originalName!!, PLACEHOLDER_NAME)
    return NameSuggestionContext(PLACEHOLDER_NAME, originalName, ObjectType.VARIABLE, contextWithReplacedName, SNAKE_CASE)
  }

  internal fun createMethodArgumentNameSuggestionContext(container: RContainer, method: RMethod, argument: RArgument): NameSuggestionContext {
    val originalName = argument.argumentInfo.name
    val context = RubyVariableContextUtil.createMethodArgumentContext(container, method)
    val contextWithReplacedName = replaceOriginalNameInContext(context, originalName!!, PLACEHOLDER_NAME)
    return NameSuggestionContext(PLACEHOLDER_NAME, originalName, ObjectType.VARIABLE, contextWithReplacedName, SNAKE_CASE)
  }

  private fun createFunctionNameSuggestionContext(method: RMethod): NameSuggestionContext {
    val originalName = method.name
    val context = RubyMethodContextUtil.createFunctionContext(method)
    val contextWithReplacedName = replaceOriginalNameInContext(context, originalName, PLACEHOLDER_NAME)
    return NameSuggestionContext(PLACEHOLDER_NAME, originalName, ObjectType.FUNCTION, contextWithReplacedName, SNAKE_CASE)
  }

  private fun createMethodNameSuggestionContext(container: RContainer, method: RMethod): NameSuggestionContext {
    val originalName = method.name
    val context = RubyMethodContextUtil.createMethodContext(container, method)
    val contextWithReplacedName = replaceOriginalNameInContext(context, originalName, PLACEHOLDER_NAME)
    return NameSuggestionContext(PLACEHOLDER_NAME, originalName, ObjectType.METHOD, contextWithReplacedName, SNAKE_CASE)
  }

  private fun createModuleNameSuggestionContext(module: RModule): NameSuggestionContext {
    val originalName = module.name
    val context = RubyClassModuleContextUtil.createModuleContext(module)
    val contextWithReplacedName = replaceOriginalNameInContext(context, originalName, PLACEHOLDER_NAME)
    // A module counts as NAMESPACE when isNamespace is true and as CLASS otherwise, and it keeps
    // the PascalCase style in both cases.
    return NameSuggestionContext(
      PLACEHOLDER_NAME,
      originalName,
      if (module.isNamespace) ObjectType.NAMESPACE else ObjectType.CLASS,
      contextWithReplacedName,
      PASCAL_CASE
    )
  }

  private fun createClassNameSuggestionContext(clazz: RClass): NameSuggestionContext {
    val originalName = clazz.name
    val context = RubyClassModuleContextUtil.createClassContext(clazz)
    val contextWithReplacedName = replaceOriginalNameInContext(context, originalName, PLACEHOLDER_NAME)
    return NameSuggestionContext(PLACEHOLDER_NAME, originalName, ObjectType.CLASS, contextWithReplacedName, PASCAL_CASE)
  }

  /**
   * Only an RClass or RModule parent counts; any other parent container yields null, so the caller
   * falls back to function context.
   */
  internal fun getParentClassOrModule(method: RMethod): RContainer? {
    val container = method.parentContainer
    if (container is RClass || container is RModule) {
      return container
    }
    return null
  }

  private fun replaceOriginalNameInContext(context: String, originalName: String, placeholderName: String): String {
    // The lookarounds match the name only where no word character touches it on either side, and
    // Regex.escape keeps characters such as "?" or "!" literal. For example, with "count", "def
    // count()\n  count_all + self.count" becomes "def X()\n  count_all + self.X". Matches inside
    // strings and comments are replaced too.
    return """(?<!\w)${Regex.escape(originalName)}(?!\w)""".toRegex().replace(context, placeholderName)
  }

}
