// Stand-in for the Ruby plug-in's file scanner: whether a file is Ruby source.
package org.jetbrains.plugins.ruby.utils

import com.intellij.openapi.vfs.VirtualFile

object RubyVirtualFileScanner {
  @JvmStatic
  fun isRubyFile(file: VirtualFile): Boolean = !file.isDirectory && (file.name.endsWith(".rb") || file.name in setOf("Gemfile", "Rakefile"))
}
