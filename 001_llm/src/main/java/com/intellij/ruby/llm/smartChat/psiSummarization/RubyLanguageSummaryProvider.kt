/*
 * Builds a plain-text outline of a Ruby file for the LLM summarization extension point. For each
 * top-level class or module it lists that container's class variables, instance variables, methods
 * and nested classes or modules. Top-level methods are listed after all of them. Every entry
 * carries an inclusive character range taken from the element's text range. generateSummary drives
 * the walk, and addContainerInfo recurses through nested containers using getVariables and
 * addMethodInfo. All helpers append to one shared StringBuilder, so the output order follows the
 * call order.
 */
package com.intellij.ruby.llm.smartChat.psiSummarization

import com.intellij.ml.llm.smartChat.psiSummarization.LanguageSummaryProvider
import com.intellij.psi.PsiElement
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.AttributeFakePsiElement
import org.jetbrains.plugins.ruby.ruby.lang.psi.RFile
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modules.RModule
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RFieldHolder
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyAttrCallType
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypes
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RClassVariable
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RField
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RInstanceVariable
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyRecursiveElementVisitor

private class RubyLanguageSummaryProvider : LanguageSummaryProvider {

    override fun generateSummary(psiElement: PsiElement): String? {
        // Only whole Ruby files are summarized; any other element yields null.
        if (psiElement !is RFile) return null
        val sb = StringBuilder()
        for (container in psiElement.structureElements.filterIsInstance<RContainer>()) {
            // Other RContainer kinds are skipped here, so only classes and modules get a section.
            if (!(container is RClass || container is RModule)) continue
            addContainerInfo(container, null, sb)
            sb.append("\n")
        }
        for (method in psiElement.structureElements.filterIsInstance<RMethod>()) {
            addMethodInfo(method, sb)
            sb.append("\n")
        }
        return sb.toString()
    }

    private fun addContainerInfo(container: RContainer, outerContainer: RContainer?, sb: StringBuilder) {
        val classRange = container.textRange
        // A nested container names only its immediate parent, by short name, as in "class B inside
        // A".
        val insideInfo = if (outerContainer != null) "inside ${outerContainer.fqn.shortName} " else ""
        // The end offset is exclusive, so subtracting one prints an inclusive range: text spanning
        // 10 to 26 prints [10, 25].
        sb.append("${container.symbolType.presentableName} ${container.fqn.shortName} ${insideInfo}" +
                  "(charRange:[${classRange.startOffset}, ${classRange.endOffset - 1}]) :\n")

        val variables = getVariables(container)
        // The "@@" and "@" prefixes keep a class variable and an instance variable of the same
        // name apart. Attribute elements share the "@" key with instance variables, so a name
        // already seen as an instance variable is not listed again, and the first occurrence wins.
        val visitedVariables = HashSet<String>()
        for (variable in variables.filterIsInstance<RClassVariable>()) {
            if (!visitedVariables.add("@@" + variable.name)) continue
            val range = variable.textRange
            sb.append("class variable ${variable.name} (charRange: [${range.startOffset}, ${range.endOffset - 1}])\n")
        }
        for (variable in variables.filterIsInstance<RInstanceVariable>()) {
            if (!visitedVariables.add("@" + variable.name)) continue
            val range = variable.textRange
            sb.append("instance variable ${variable.name} (charRange: [${range.startOffset}, ${range.endOffset - 1}])\n")
        }
        for (variable in variables.filterIsInstance<AttributeFakePsiElement>()) {
            val range = variable.textRange
            // The name is marked as visited before the null check, so an attribute with no range
            // is omitted but still suppresses later duplicates.
            if (!visitedVariables.add("@" + variable.name)) continue
            if (range != null) {
                sb.append("instance variable ${variable.name} (charRange: [${range.startOffset}, ${range.endOffset - 1}])\n")
            }
        }

        // A container's methods are printed before its nested containers, and each nested
        // container is preceded by a blank line.
        for (method in container.structureElements.filterIsInstance<RMethod>()) {
            addMethodInfo(method, sb)
        }
        for (innerContainer in container.structureElements.filterIsInstance<RContainer>()) {
            if (innerContainer is RClass || innerContainer is RModule) {
                sb.append("\n")
                addContainerInfo(innerContainer, container, sb)
            }
        }
    }

    private fun addMethodInfo(method: RMethod, sb: StringBuilder) {
        val range = method.textRange
        sb.append("method ${method.name} (charRange: [${range.startOffset}, ${range.endOffset - 1}])\n")
    }

    // Collects fields and attribute-declared elements, without descending into nested field holders.
    private fun getVariables(container: RContainer): List<PsiElement> {
        val variables = ArrayList<PsiElement>()
        // acceptChildren starts at the container's children, so the container itself is never
        // tested as an RFieldHolder.
        container.acceptChildren(object : RubyRecursiveElementVisitor() {
            override fun visitElement(element: PsiElement) {
                // Returning before super stops descent into any nested field holder, so its fields
                // are not attributed to this container.
                if (element is RFieldHolder) return
                // Children are visited before the element itself is checked, so the list is in
                // post-order.
                super.visitElement(element)
                when (element) {
                    is RField -> {
                        variables.add(element)
                    }
                    is RCall -> {
                        if (element.callType is RubyAttrCallType) {
                            // Every element yielded for an attribute-declaring call is added, and
                            // returning true keeps the processing going.
                            RubyCallTypes.processElements(element, null) { v -> variables.add(v); true }
                        }
                    }
                }
            }
        })
        // The list may hold repeated names; addContainerInfo removes the duplicates.
        return variables
    }
}
