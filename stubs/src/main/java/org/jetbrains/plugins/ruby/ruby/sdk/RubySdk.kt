// Stand-in for the Ruby plug-in's SDK: a real Ruby interpreter (system property ruby.interpreter, default `ruby` on the PATH), asked for its base name and versions.
package org.jetbrains.plugins.ruby.ruby.sdk

import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

object RubySdkUtil {
  const val INTERPRETER_PROPERTY: String = "ruby.interpreter"
  private val sdks = ConcurrentHashMap<String, Sdk>()

  /** The project's Ruby SDK: the interpreter given to the example, or null when it does not run. */
  @JvmStatic
  fun findRubySdk(project: Project): Sdk? {
    val interpreter = System.getProperty(INTERPRETER_PROPERTY, "ruby")
    val home = if (interpreter.contains(File.separatorChar)) interpreter
    else System.getenv("PATH").orEmpty().split(File.pathSeparatorChar).map { File(it, interpreter) }.firstOrNull { it.canExecute() }?.path
         ?: return null
    sdks[home]?.let { return it }
    val version = ask(home, "print(defined?(JRUBY_VERSION) ? JRUBY_VERSION : RUBY_VERSION)") ?: return null
    return Sdk(File(home).name, home, version).also { sdks[home] = it }
  }

  /** What the interpreter at [home] prints for [script], or null when it fails. */
  internal fun ask(home: String, script: String): String? = try {
    val process = ProcessBuilder(home, "-e", script).redirectErrorStream(false).start()
    val output = process.inputStream.bufferedReader().readText()
    if (process.waitFor(30, TimeUnit.SECONDS) && process.exitValue() == 0) output.trim() else null
  }
  catch (_: Exception) {
    null
  }
}

/** The interpreter's configuration: its base name (ruby, jruby, ...) and the Ruby version it implements. */
class RbConfig(val rubyBaseName: String, val rubyVersion: String) {
  val isEmpty: Boolean get() = rubyBaseName.isEmpty() && rubyVersion.isEmpty()

  companion object {
    @JvmStatic
    fun from(sdk: Sdk): RbConfig? {
      val lines = RubySdkUtil.ask(sdk.homePath, "puts RbConfig::CONFIG['RUBY_BASE_NAME'] || RbConfig::CONFIG['ruby_install_name'], RUBY_VERSION")
                    ?.lines() ?: return null
      return RbConfig(lines.getOrElse(0) { "" }.trim(), lines.getOrElse(1) { "" }.trim())
    }
  }
}
