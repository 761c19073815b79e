// Stand-in for the Ruby plug-in's gem helpers: a gem module has a .gemspec in its directory.
package org.jetbrains.plugins.ruby.gem

import com.intellij.openapi.module.Module

object GemUtil {
  @JvmStatic
  fun isGemModule(module: Module?): Boolean = module != null && module.moduleDir.children.any { it.name.endsWith(".gemspec") }
}
