// Stand-in for the Ruby plug-in's Gemfile.lock model: the resolved gem specs, read from the file.
package org.jetbrains.plugins.ruby.gem.bundler

import com.intellij.openapi.vfs.VirtualFile
import java.nio.file.Files
import java.nio.file.Path

class GemfileLock(private val specs: List<Spec>) {
  data class Spec(val name: String, val version: String)

  /** The gems the lock resolved, in file order: the `name (version)` lines under each `specs:` section. */
  fun resolvedDependencies(): List<Spec> = specs

  companion object {
    private val SPEC_LINE = Regex("^ {4}([^ (]+) \\(([^)]+)\\)$")

    @JvmStatic
    fun from(file: VirtualFile?): GemfileLock? {
      if (file == null) return null
      val specs = Files.readAllLines(Path.of(file.path)).mapNotNull { SPEC_LINE.find(it) }.map { Spec(it.groupValues[1], it.groupValues[2]) }
      return GemfileLock(specs)
    }
  }
}
