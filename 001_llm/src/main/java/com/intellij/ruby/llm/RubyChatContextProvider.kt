/*
 * Builds text snippets describing a project's Ruby setup for an LLM chat: the interpreter, whether
 * a version manager is in use, and the gems resolved in each module's Gemfile.lock. collectParts
 * resolves the Ruby SDK and its RbConfig under read actions and returns nothing if either is
 * missing or the config is empty. Otherwise it returns up to three strings, leaving out the gem
 * part when no dependencies exist. The bundled popular-gem list is loaded lazily and only
 * consulted when a project has more than MAX_GEMS_TO_SHARE gems.
 */
package com.intellij.ruby.llm

import com.intellij.ml.llm.core.chat.context.ProjectTechnologiesChatContextProvider
import com.intellij.ml.llm.core.chat.session.ChatCreationContext
import com.intellij.openapi.application.readAction
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.util.ResourceUtil
import java.io.IOException
import org.jetbrains.plugins.ruby.gem.bundler.GemfileLock
import org.jetbrains.plugins.ruby.gem.util.BundlerUtil
import org.jetbrains.plugins.ruby.ruby.sdk.RbConfig
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkUtil
import org.jetbrains.plugins.ruby.version.management.RubyVersionManagerHandlerBase
import org.jetbrains.plugins.ruby.version.management.RubyVersionManagerSdkData

internal class RubyChatContextProvider : ProjectTechnologiesChatContextProvider {
  /**
   * Loaded once per provider instance on first access, with blank lines dropped; on IOException it
   * logs a warning and becomes empty, so trimming keeps gems in lock-file order.
   */
  private val mostPopularGems: Set<String> by lazy {
    try {
      val gems = ResourceUtil.loadText(
        ResourceUtil.getResource(RubyChatContextProvider::class.java.classLoader, "/rubygems/", "top100_explicit.txt").openStream()
      )
      gems.lineSequence().filter { it.isNotEmpty() }.toSet()
    }
    catch (_: IOException) {
      log.warn("Error loading top gems list")
      emptySet()
    }
  }

  override suspend fun collectParts(project: Project, creationContext: ChatCreationContext): List<String> {
    // Without a Ruby SDK no Ruby context is offered at all.
    val rubySdk = readAction { RubySdkUtil.findRubySdk(project) } ?: return emptyList()
    val rbConfig = readAction { RbConfig.from(rubySdk) }
    if (rbConfig == null || rbConfig.isEmpty) {
      return emptyList()
    }

    return listOfNotNull(
      RubyLLMUtils.computeLanguageContext(rbConfig, rubySdk),
      computeVersionManagerContext(rubySdk),
      computeGemfileLockContext(project),
    )
  }

  private fun computeGemfileLockContext(project: Project): String? {
    // Modules whose lock cannot be read are skipped by mapNotNull, and distinct collapses
    // dependencies that compare equal, such as ones repeated across modules sharing a lock.
    val projectDependencies = ModuleManager.getInstance(project)
      .modules
      .asSequence()
      .mapNotNull { module -> GemfileLock.from(BundlerUtil.getGemfileLock(module)) }
      .flatMap { it.resolvedDependencies() }
      .distinct()
      .toList()

    if (projectDependencies.isEmpty()) return null
    // Example: 250 dependencies, 30 of them popular, gives the 30 popular ones plus the first 170
    // others, exactly 200.
    val dependenciesToShow = if (projectDependencies.size > MAX_GEMS_TO_SHARE) {
      // Popular gems go first, the rest fill up the remaining slots
      val (popularProjectDependencies, nonPopularProjectDependencies) = projectDependencies.partition { mostPopularGems.contains(it.name) }
      popularProjectDependencies + nonPopularProjectDependencies.take(MAX_GEMS_TO_SHARE - popularProjectDependencies.size)
    } else {
      projectDependencies
    }

    // Each gem appears as name-version, comma separated.
    return "Project ruby dependencies are: " + dependenciesToShow.joinToString (", ") { "${it.name}-${it.version}" }
  }

  /**
   * Yields "system ruby" when the SDK has no version manager data or its handler is not a
   * RubyVersionManagerHandlerBase.
   */
  private fun computeVersionManagerContext(rubySdk: Sdk): String {
    val versionManagerData = RubyVersionManagerSdkData.from(rubySdk)
    val versionManagerHandler = versionManagerData?.handler
    return when (versionManagerHandler) {
      is RubyVersionManagerHandlerBase -> "${versionManagerHandler.id} version manager that should use it to manage rubies"
      else -> "system ruby"
    }
  }
}

private val log = logger<RubyChatContextProvider>()

private const val MAX_GEMS_TO_SHARE = 200
