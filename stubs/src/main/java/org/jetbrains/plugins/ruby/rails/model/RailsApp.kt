// Stand-in for the Ruby plug-in's Rails application model: a module with config/application.rb.
package org.jetbrains.plugins.ruby.rails.model

import com.intellij.openapi.module.Module

class RailsApp private constructor() {
  companion object {
    /** The Rails application of [module], or null when it has no config/application.rb. */
    @JvmStatic
    fun fromModule(module: Module?): RailsApp? =
      if (module?.moduleDir?.findChild("config")?.findChild("application.rb") == null) null else RailsApp()
  }
}
