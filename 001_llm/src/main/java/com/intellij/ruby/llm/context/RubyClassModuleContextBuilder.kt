/*
 * Builds a ClassContext for a Ruby class or module, which holds its source text, readable
 * qualified name, methods, field declarations, ancestor names and optionally the references to it.
 * Any other element yields null. Both branches fill the context the same way, except for how the
 * qualified name is obtained. The two private helpers supply the ancestor and usage lists.
 */
package com.intellij.ruby.llm.context

import com.intellij.ml.llm.context.ClassContext
import com.intellij.ml.llm.context.classbuilder.ClassContextBuilder
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.searches.ReferencesSearch
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.RElementWithFQN
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.SymbolUtil
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.util.SymbolHierarchy
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modules.RModule
import org.jetbrains.plugins.ruby.ruby.lang.search.RubySymbolReferenceSearch
import org.jetbrains.plugins.ruby.ruby.presentation.RContainerPresentationUtil

class RubyClassModuleContextBuilder: ClassContextBuilder {
  override fun getClassContext(psiElement: PsiElement, gatherUsages: Boolean): ClassContext? {
    return if (psiElement is RClass) {
      // A class takes its name from getFQNWithNesting, while a module uses getFQN.
      ClassContext(
        psiElement,
        psiElement.getText(),
        RContainerPresentationUtil.getHumanizedFQN(psiElement.getFQNWithNesting()),
        psiElement.getMethods(),
        psiElement.getFieldsDeclarations(),
        findAncestorsNames(psiElement),
        findUsages(psiElement, gatherUsages)
      )
    }
    else if (psiElement is RModule) {
      ClassContext(
        psiElement,
        psiElement.getText(),
        RContainerPresentationUtil.getHumanizedFQN(psiElement.getFQN()),
        psiElement.getMethods(),
        psiElement.getFieldsDeclarations(),
        findAncestorsNames(psiElement),
        findUsages(psiElement, gatherUsages)
      )
    }
    else {
      null
    }
  }

  private fun findAncestorsNames(classOrModule: RElementWithFQN): List<String> {
    // A container with no resolved symbol has no hierarchy to walk, so it reports no ancestors.
    val symbol = SymbolUtil.getSymbolByContainer(classOrModule) ?: return emptyList()
    val ancestorsCaching = SymbolHierarchy.getAncestorsCaching(symbol, null)
    // Ancestors with no presentable name are skipped instead of being listed as null.
    return ancestorsCaching.mapNotNull { RContainerPresentationUtil.getPresentableSymbolName(it.symbol, null) }
  }

  private fun findUsages(classOrModule: RElementWithFQN, gatherUsages: Boolean): List<PsiReference> {
    // Reference search can be costly, so it runs only when the caller asks for usages.
    if (!gatherUsages) return emptyList()
    // allScope covers the project together with its libraries, not only project sources.
    val searchScope = GlobalSearchScope.allScope(classOrModule.project)
    val psiReferences = ReferencesSearch.search(classOrModule, searchScope, true)
    // The query is fully collected, and references coming from the Ruby symbol reference search
    // are then removed, so only the remaining usages reach the context.
    return psiReferences.toList().stream().filter({ ref -> ref !is RubySymbolReferenceSearch.Reference }).toList()
  }
}
