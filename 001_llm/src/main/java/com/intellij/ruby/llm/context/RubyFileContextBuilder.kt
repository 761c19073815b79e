/*
 * Supplies the Ruby FileContextBuilder. It turns a Ruby PSI file into a FileContext holding the
 * file's name, its path, the files it requires, its class and module declarations as declarations,
 * and its method definitions as usages. Non-Ruby files and files without a virtual file yield
 * null. Dependencies come from resolving each require statement against the file's load path and
 * its own directory.
 */
package com.intellij.ruby.llm.context

import com.intellij.ml.llm.context.FileContext
import com.intellij.ml.llm.context.filebuilder.FileContextBuilder
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.PsiUtilCore
import org.jetbrains.plugins.ruby.ruby.lang.psi.RFile
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modules.RModule
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.holders.utils.RFileUtil
import org.jetbrains.plugins.ruby.utils.RubyVirtualFileScanner

class RubyFileContextBuilder : FileContextBuilder {
    override fun getFileContext(psiFile: PsiFile): FileContext? {
        if (psiFile !is RFile) {
            return null
        }

        // The virtual file supplies the full path and, in findRequiredFiles, the parent directory
        // used for relative requires.
        val vFile = psiFile.virtualFile ?: return null
        val fileName = psiFile.getName()
        val fileFullName = vFile.path
        val dependencies = findRequiredFiles(psiFile)

        // findChildrenOfAnyType searches the whole subtree, so nested classes and modules are
        // included along with top-level ones.
        val containers = PsiTreeUtil.findChildrenOfAnyType(psiFile, RClass::class.java, RModule::class.java).toList()

        val methods = PsiTreeUtil.findChildrenOfAnyType(psiFile, RMethod::class.java).toList()

        return FileContext(
            file = psiFile,
            fileName = fileName,
            fileFullName = fileFullName,
            dependencies = dependencies,
            declarations = containers,
            usages = methods,
        )
    }

    /**
     * A require that resolves to several files adds each Ruby file among them. A require that
     * resolves to nothing adds nothing. Files reached by more than one require appear once per
     * require, because the list is not deduplicated.
     */
    private fun findRequiredFiles(rFile: RFile): List<PsiElement> {
        val project = rFile.project
        val virtualFile = rFile.virtualFile
        val loadPathMap = RFileUtil.createMapByLoadpath(rFile.loadPath)
        val result: MutableList<PsiElement> = ArrayList()
        for (require in rFile.requires) {
            for (file in RFileUtil.findFilesForName(project,
                                                                         require.path,
                                                                         loadPathMap, virtualFile.parent,
                                                                         require.isRelative,
                                                                         null)) {
                // Resolution may return non-Ruby files, and only Ruby ones are converted to PSI
                // and kept.
                if (RubyVirtualFileScanner.isRubyFile(file)) {
                    result.add(PsiUtilCore.getPsiFile(project, file))
                }
            }
        }
        return result
    }
}
