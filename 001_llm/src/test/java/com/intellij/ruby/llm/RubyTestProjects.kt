package com.intellij.ruby.llm

import com.intellij.openapi.extensions.ExtensionRegistry
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.impl.ProjectImpl
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.util.PsiTreeUtil
import java.nio.file.Files
import java.nio.file.Path

/** A project over a folder of test resources (or any folder), with the plugins loaded as the example loads them. */
internal fun rubyProject(dir: Path): Project {
  ExtensionRegistry.getInstance().loadPlugins()
  return ProjectImpl(dir)
}

internal fun resourceDir(name: String): Path = Path.of(RubyChatContextProviderTest::class.java.getResource("/$name")!!.toURI())

internal fun Project.psiFile(relativePath: String): PsiFile =
  PsiManager.getInstance(this).findFile(LocalFileSystem.getInstance().findFileByNioFile(Path.of(basePath!!, relativePath))!!)!!

/** The innermost element of the class at the first occurrence of [marker]. */
internal fun <T : PsiElement> PsiFile.elementAt(marker: String, aClass: Class<T>): T {
  val offset = text.indexOf(marker)
  check(offset >= 0) { "no $marker in $name" }
  return PsiTreeUtil.getParentOfType(findElementAt(offset), aClass, false)!!
}

/** A class `Big` whose method `huge` is over 3000 tokens long, written into [dir]. */
internal fun bigClassFile(dir: Path): PsiFile {
  val body = (1..800).joinToString("\n") { "    total += $it * 17 + ratio" }
  Files.writeString(dir.resolve("big.rb"), "class Big\n  def huge(ratio)\n    total = 0\n$body\n    total\n  end\nend\n")
  return rubyProject(dir).psiFile("big.rb")
}
