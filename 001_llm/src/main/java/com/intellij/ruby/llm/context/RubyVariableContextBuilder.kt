/*
 * Builds a VariableContext for two kinds of Ruby element, an RField or an AttributeFakePsiElement,
 * and returns null for any other element. A field context uses the field itself as the element and
 * text, and records its enclosing method and class or module. An attribute context uses the
 * attribute's defining call as the element and text, and passes null for the method. Both paths
 * can optionally gather references from the whole project scope through the same findUsages
 * helper, which drops symbol references.
 */
package com.intellij.ruby.llm.context

import com.intellij.ml.llm.context.VariableContext
import com.intellij.ml.llm.context.variablebuilder.VariableContextBuilder
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.searches.ReferencesSearch
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.AttributeFakePsiElement
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtil
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RField
import org.jetbrains.plugins.ruby.ruby.lang.search.RubySymbolReferenceSearch

internal class RubyVariableContextBuilder : VariableContextBuilder {
    override fun getVariableContext(
        psiElement: PsiElement,
        includeMethodContext: Boolean,
        includeClassContext: Boolean,
        gatherUsages: Boolean,
    ): VariableContext? = when (psiElement) {
        is RField -> getFieldVariableContext(psiElement, includeMethodContext, includeClassContext, gatherUsages)
        is AttributeFakePsiElement -> getAttributeVariableContext(
            psiElement,
            includeMethodContext,
            includeClassContext,
            gatherUsages
        )

        else -> null
    }

    private fun getAttributeVariableContext(
        field: AttributeFakePsiElement,
        includeMethodContext: Boolean,
        includeClassContext: Boolean,
        gatherUsages: Boolean,
    ): VariableContext {
        // The element and text stored in the context come from the call behind the attribute, not
        // from the attribute element. Its name, enclosing class and usages still come from the
        // attribute element.
        val call = field.call
        val text = call.text
        val name = field.name
        val originalClass = RubyPsiUtil.getContainingRClassOrModule(field)
        val usages = if (!gatherUsages) emptyList() else findUsages(field.project, field)

        // The fourth argument is the enclosing method, which stays null here because attribute
        // contexts do not record one.
        return VariableContext(
            call,
            text,
            name,
            null,
            originalClass,
            usages,
            includeMethodContext,
            includeClassContext
        )
    }

    private fun getFieldVariableContext(
        field: RField,
        includeMethodContext: Boolean,
        includeClassContext: Boolean,
        gatherUsages: Boolean,
    ): VariableContext {
        val text = field.text
        val name = field.name
        // Only field contexts look up an enclosing method; the attribute path passes null in that
        // slot.
        val originalMethod = RubyPsiUtil.getContainingRMethod(field)
        val originalClass = RubyPsiUtil.getContainingRClassOrModule(field)
        val usages = if (!gatherUsages) emptyList() else findUsages(field.project, field)

        // VariableContext takes usages before the two include flags, which is a different order
        // from MethodContext in the method builder.
        return VariableContext(
            field,
            text,
            name,
            originalMethod,
            originalClass,
            usages,
            includeMethodContext,
            includeClassContext
        )
    }

    // Symbol references are left out of the usages.
    private fun findUsages(
        project: Project,
        element: PsiElement,
    ): List<PsiReference> = ReferencesSearch.search(element, GlobalSearchScope.allScope(project), true)
        .filter { it !is RubySymbolReferenceSearch.Reference }
}
