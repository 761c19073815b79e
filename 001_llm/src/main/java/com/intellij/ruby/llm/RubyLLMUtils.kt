/*
 * Describes the interpreter as its base name plus the SDK version string, and for JRuby also
 * appends the Ruby language version it corresponds to.
 */
package com.intellij.ruby.llm

import com.intellij.openapi.projectRoots.Sdk
import org.jetbrains.plugins.ruby.ruby.sdk.RbConfig

internal object RubyLLMUtils {
  fun computeLanguageContext(
    rbConfig: RbConfig,
    rubySdk: Sdk,
  ): String {
    var languageContext = rbConfig.rubyBaseName + " " + rubySdk.versionString
    if ("jruby" == rbConfig.rubyBaseName) {
      languageContext += ", equivalent ruby version is " + rbConfig.rubyVersion
    }
    return languageContext
  }
}
