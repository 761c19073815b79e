// Stand-in for the Ruby plug-in's bundler helpers: a module's Gemfile.lock.
package org.jetbrains.plugins.ruby.gem.util

import com.intellij.openapi.module.Module
import com.intellij.openapi.vfs.VirtualFile

object BundlerUtil {
  @JvmStatic
  fun getGemfileLock(module: Module): VirtualFile? = module.moduleDir.findChild("Gemfile.lock")
}
