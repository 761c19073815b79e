// Stand-in for the Ruby plug-in's test frameworks: which one a module uses, from its gems, and its test roots (spec/, test/).
package org.jetbrains.plugins.ruby.testing

import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import org.jetbrains.plugins.ruby.gem.bundler.GemfileLock
import org.jetbrains.plugins.ruby.gem.util.BundlerUtil

enum class SupportedTestFramework(val presentableName: String, val gemName: String, val testRootName: String) {
  RSPEC("RSpec", "rspec-core", "spec"),
  MINITEST("Minitest", "minitest", "test"),
  TEST_UNIT("Test::Unit", "test-unit", "test"),
}

object RubyTestFrameworkDetector {
  /** The framework of the element's module: among those its Gemfile.lock holds, the first whose test root exists, else the first. */
  @JvmStatic
  fun determineMostSuitableFrameworkForTests(element: PsiElement): SupportedTestFramework? {
    val module = ModuleUtilCore.findModuleForPsiElement(element) ?: return null
    val gems = GemfileLock.from(BundlerUtil.getGemfileLock(module))?.resolvedDependencies()?.map { it.name }?.toSet() ?: return null
    val used = SupportedTestFramework.entries.filter { it.gemName in gems }
    return used.firstOrNull { module.moduleDir.findChild(it.testRootName)?.isDirectory == true } ?: used.firstOrNull()
  }

  /** The module's test roots: its spec/ and test/ directories that exist. */
  @JvmStatic
  fun findTestRoots(module: Module): List<VirtualFile> =
    listOf("spec", "test").mapNotNull { module.moduleDir.findChild(it) }.filter { it.isDirectory }
}
