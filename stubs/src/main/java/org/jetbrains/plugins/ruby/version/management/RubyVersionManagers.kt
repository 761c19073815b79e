// Stand-in for the Ruby plug-in's version managers: which manager (rbenv, rvm, asdf, chruby, mise) installed an SDK, told by its path.
package org.jetbrains.plugins.ruby.version.management

import com.intellij.openapi.projectRoots.Sdk

open class RubyVersionManagerHandlerBase(val id: String)

class RubyVersionManagerSdkData(val handler: RubyVersionManagerHandlerBase?) {
  companion object {
    private val MANAGER_DIRS = listOf("rbenv" to "/.rbenv/", "rvm" to "/.rvm/", "asdf" to "/.asdf/", "mise" to "/mise/", "chruby" to "/.rubies/",
                                      "chruby" to "/opt/rubies/")

    /** The manager data of [sdk], or null for a system Ruby. */
    @JvmStatic
    fun from(sdk: Sdk): RubyVersionManagerSdkData? {
      val path = sdk.homePath.replace('\\', '/')
      val id = MANAGER_DIRS.firstOrNull { path.contains(it.second) }?.first ?: return null
      return RubyVersionManagerSdkData(RubyVersionManagerHandlerBase(id))
    }
  }
}
