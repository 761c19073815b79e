/*
 * Renders a Ruby class or module as a short text outline, for use as context. Each outline has a
 * file-name comment, the element's documentation, and a class or module header. After the header
 * come indented field names, then indented method signatures, then "end". Fields are gathered by a
 * recursive PSI walk that skips field holders, and methods come from the container's structure
 * elements.
 */
package com.intellij.ruby.llm.refactoring

import com.intellij.psi.PsiElement
import com.intellij.ruby.llm.context.RubyContextUtil
import com.intellij.util.Processor
import org.jetbrains.plugins.ruby.ruby.lang.documentation.RubyCommentsUtil
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modules.RModule
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RClassVariable
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RInstanceVariable
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyRecursiveElementVisitor
import org.jetbrains.plugins.ruby.ruby.presentation.RContainerPresentationUtil
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RField
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RFieldHolder

object RubyClassModuleContextUtil {

  fun createClassContext(clazz: RClass): String {
    val buffer = StringBuilder()
    appendContainingFileName(clazz, buffer)

    appendElementDocumentation(clazz, buffer)

    val clazzFqn = RContainerPresentationUtil.getHumanizedFQN(clazz.fqnWithNesting)
    // With no superclass FQN the header is written without the "< Super" part.
    val superClazzFqn = clazz.getSuperClassFQN()?.let { RContainerPresentationUtil.getHumanizedFQN(it) }
    if (superClazzFqn != null) {
      buffer.append("class $clazzFqn < $superClazzFqn").appendLine()
    } else {
      buffer.append("class $clazzFqn").appendLine()
    }

    appendContainerFields(clazz, buffer, "  ")
    appendContainerMethods(clazz, buffer, "  ")

    buffer.append("end").appendLine()

    return buffer.toString()
  }

  fun createModuleContext(module: RModule): String {
    val buffer = StringBuilder()
    appendContainingFileName(module, buffer)

    appendElementDocumentation(module, buffer)

    val moduleFqn = RContainerPresentationUtil.getHumanizedFQN(module.fqnWithNesting)
    buffer.append("module $moduleFqn").appendLine()

    appendContainerFields(module, buffer, "  ")
    appendContainerMethods(module, buffer, "  ")

    buffer.append("end").appendLine()

    return buffer.toString()
  }

  /**
   * Writes one line per method, each with the prefix, in the order collectContainerMethods returns
   * them.
   */
  private fun appendContainerMethods(container: RContainer, buffer: StringBuilder, prefix: String = "") {
    val methods = collectContainerMethods(container)
    methods.forEach {
      buffer.append(prefix).append(RubyContextUtil.getMethodSignature(it)).appendLine()
    }
  }

  private fun appendContainerFields(container: RContainer, buffer: StringBuilder, prefix: String = "") {
    val (instanceVars, clazzVars) = collectContainerFields(container)

    // Each occurrence of a field is a separate element, so names are de-duplicated: @x used three
    // times prints once. Instance variables are always written before class variables.
    instanceVars.asSequence().map { it.prefix + it.name }.distinct().forEach {
      buffer.append(prefix).append(it).appendLine()
    }

    clazzVars.asSequence().map { it.prefix + it.name }.distinct().forEach {
      buffer.append(prefix).append(it).appendLine()
    }
  }

  fun appendElementDocumentation(element: RPsiElement, buffer: StringBuilder, prefix: String = "") {
    // When no documentation is found, nothing is appended; otherwise each doc line is written with
    // the prefix.
    val docs = RubyCommentsUtil.getPsiHelp(element)
    docs?.lineSequence()?.forEach {
      buffer.append(prefix).append(it).appendLine()
    }
  }

  private fun appendContainingFileName(element: RPsiElement, buffer: StringBuilder) {
    val filename = element.containingFile.name
    // The file name is written as a Ruby comment and followed by an empty line.
    buffer.append("# ").append(filename).appendLine().appendLine()
  }

  private fun collectContainerFields(container: RContainer): Pair<List<RInstanceVariable>, List<RClassVariable>> {
    val instanceVars = mutableListOf<RInstanceVariable>()
    val clazzVars = mutableListOf<RClassVariable>()

    // Sorts each field into the instance or class variable list; other elements are ignored, and
    // every branch returns true.
    val processor: Processor<PsiElement> = Processor { element ->
      when (element) {
        is RInstanceVariable -> {
          instanceVars += element
        }
        is RClassVariable -> {
          clazzVars += element
        }
        else -> {
          return@Processor true
        }
      }

      return@Processor true
    }

    // Field holders are skipped so their nested fields are not collected
    container.acceptChildren(object : RubyRecursiveElementVisitor() {
      // Children are visited before the element itself is checked, so a field's nested elements
      // are seen first. The list order follows that walk.
      override fun visitElement(element: PsiElement) {
        if (element !is RFieldHolder) {
          super.visitElement(element)

          if (element is RField) {
            processor.process(element)
          }
        }
      }
    })

    return instanceVars to clazzVars
  }

  private fun collectContainerMethods(container: RContainer): List<RMethod> {
    // Only the container's direct structure elements that are methods are kept, in their existing
    // order.
    return container.structureElements.filterIsInstance<RMethod>()
  }
}
