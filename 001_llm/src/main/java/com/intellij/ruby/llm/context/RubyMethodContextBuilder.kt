/*
 * Turns a Ruby method element into a MethodContext, and returns null for any other element. It
 * collects the method's source text, name, signature, enclosing class or module, language id, an
 * inferred return type and its named arguments. When asked, it also gathers references to the
 * method from the whole project scope. The return type and the usage search are each computed by a
 * private helper.
 */
package com.intellij.ruby.llm.context

import com.intellij.ml.llm.context.MethodContext
import com.intellij.ml.llm.context.methodbuilder.MethodContextBuilder
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.searches.ReferencesSearch
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.RMethodSymbol
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.SymbolUtil
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.TypeInferenceContext
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtil
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod
import org.jetbrains.plugins.ruby.ruby.lang.search.RubySymbolReferenceSearch

internal class RubyMethodContextBuilder : MethodContextBuilder {
    override fun getMethodContext(
        psiElement: PsiElement,
        includeClassContext: Boolean,
        gatherUsages: Boolean,
    ): MethodContext? {
        // Only RMethod elements get a context; anything else gets null rather than a partial
        // context.
        if (psiElement !is RMethod) return null

        val text = psiElement.text
        val name = psiElement.name
        val signature = RubyContextUtil.getMethodSignature(psiElement)
        val originalClass = RubyPsiUtil.getContainingRClassOrModule(psiElement)
        val language = psiElement.language.id
        val returnType = computeReturnType(psiElement)
        // Arguments with a null or blank name are dropped, so a method with two named arguments
        // and one unnamed argument yields a list of two names.
        val argNames = psiElement.argumentInfos.asSequence().mapNotNull { it.name }.filter { it.isNotBlank() }.toList()
        // The reference search over all scope runs only when gatherUsages is true; otherwise
        // usages is an empty list.
        val usages = if (!gatherUsages) emptyList() else findUsages(psiElement.project, psiElement)

        return MethodContext(
            psiElement,
            text,
            name,
            signature,
            originalClass,
            language,
            returnType,
            argNames,
            includeClassContext,
            usages
        )
    }

    /**
     * Yields null unless the method's container symbol is an RMethodSymbol. Only then does it ask
     * TypeInferenceContext for the control-flow-based return type and return its presentable name.
     */
    private fun computeReturnType(method: RMethod): String? =
        (SymbolUtil.getSymbolByContainer(method) as? RMethodSymbol)?.let {
            TypeInferenceContext.getInstance(method.project).inferControlFlowBasedReturnType(method).presentableName
        }

    // Symbol references are left out of the usages.
    private fun findUsages(
        project: Project,
        element: PsiElement,
    ): List<PsiReference> = ReferencesSearch.search(element, GlobalSearchScope.allScope(project), true)
        .filter { it !is RubySymbolReferenceSearch.Reference }
}
