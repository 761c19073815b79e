// Stand-in for the Ruby plug-in's Rails application model: a module with config/application.rb.
package org.jetbrains.plugins.ruby.rails.model

import com.intellij.openapi.module.Module
import com.intellij.openapi.vfs.VirtualFile

class RailsApp(val applicationFile: VirtualFile) {
  companion object {
    @JvmStatic
    fun fromModule(module: Module?): RailsApp? {
      val file = module?.moduleDir?.findChild("config")?.findChild("application.rb") ?: return null
      return RailsApp(file)
    }
  }
}
