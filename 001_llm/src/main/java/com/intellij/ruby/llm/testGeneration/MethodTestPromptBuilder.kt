/*
 * Builds a plain-text prompt asking for Ruby tests of one method: the method source, then optional
 * facts about the project and method. Callers create the builder with the method text, call any of
 * the setters, and then call buildPrompt. buildPrompt only reads the fields those setters filled,
 * so any setter called after it has no effect on that prompt. The suspend setters read PSI through
 * readAction before storing plain strings, so buildPrompt itself needs no read access.
 */
package com.intellij.ruby.llm.testGeneration

import com.intellij.openapi.application.readAction
import com.intellij.openapi.module.Module
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.ruby.llm.RubyLLMUtils
import org.jetbrains.plugins.ruby.gem.GemUtil
import org.jetbrains.plugins.ruby.rails.model.RailsApp
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.TypeInferenceContext
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgument
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod
import org.jetbrains.plugins.ruby.ruby.sdk.RbConfig
import org.jetbrains.plugins.ruby.testing.RubyTestFrameworkDetector
import org.jetbrains.plugins.ruby.testing.SupportedTestFramework

class MethodTestPromptBuilder(private val methodContent: String) {
    private var methodHolderInfo: RubyGenerationTestPrompt.MethodHolderInfo? = null
    private var testingFrameworkName: String? = null
    private var returnType: String? = null
    private var parameterTypes: Map<String, String>? = null
    private var isRailsApp: Boolean = false
    private var isGemProject: Boolean = false
    private var rubyVersion: String? = null
    private var fileName: String? = null
    private var testFilePath: String? = null

    /**
     * Fixed order: default instructions first, then one sentence per field that has been set; a
     * null or false field adds no sentence.
     */
    fun buildPrompt(): String {
        val stringBuilder = StringBuilder()
        stringBuilder.appendLine(getDefaultGeneratingTestPromptForMethod(methodContent))

        rubyVersion?.let {
            stringBuilder.appendLine("This method is written in Ruby $it. You must use the same Ruby version for your answer")
        }

        if (isRailsApp) {
            stringBuilder.appendLine("This method belongs to a Rails project.")
        }

        if (isGemProject) {
            stringBuilder.appendLine("This method belongs to a Gem project.")
        }

        testingFrameworkName?.let {
            stringBuilder.appendLine("Use the $it gem to create the tests.")
        }

        fileName?.let {
            stringBuilder.appendLine("This method is located in a file named $it.")
        }

        // MethodHolderInfo is destructured positionally, so its first component is the holder name
        // and its second is the holder kind.
        methodHolderInfo?.let { (holderName, holderType) ->
            stringBuilder.appendLine("This method is located in a $holderType named $holderName.")
        }

        returnType?.let {
            stringBuilder.appendLine("The return type of this method is $it.")
        }

        // An empty map is treated like an unset one, so no header is printed without entries;
        // numbering starts at zero, so parameters a and b give "0. a - …" and "1. b - …".
        parameterTypes?.takeIf { it.isNotEmpty() }?.let {
            stringBuilder.appendLine("Below is the list of method parameters with their derived types in the following format: `<parameter_name> - <parameter_type>`.")
            it.entries.forEachIndexed { index, (name, type) -> stringBuilder.appendLine("$index. $name - $type") }
        }

        testFilePath?.let {
            stringBuilder.appendLine("The path of the future generated test will be $it.")
        }

        return stringBuilder.toString()
    }

    /**
     * If either argument is null, the field keeps its previous value rather than being cleared.
     */
    fun setRubyVersion(rbConfig: RbConfig?, rubySdk: Sdk?) {
        if (rbConfig != null && rubySdk != null) {
            rubyVersion = RubyLLMUtils.computeLanguageContext(rbConfig, rubySdk)
        }
    }

    fun setRailsApp(module: Module?) {
        isRailsApp = RailsApp.fromModule(module) != null
    }

    fun setGemModule(module: Module?) {
        isGemProject = GemUtil.isGemModule(module)
    }

    /**
     * If the detector finds no framework, the RSpec name is used, so after this call the prompt
     * always names a gem.
     */
    fun setMostProbableTestFramework(methodForTests: RMethod) {
        val testFramework = RubyTestFrameworkDetector.determineMostSuitableFrameworkForTests(methodForTests)
        testingFrameworkName = testFramework?.presentableName ?: SupportedTestFramework.RSPEC.presentableName
    }

    suspend fun setFileName(method: RMethod) {
        fileName = readAction { method.containingFile.name }
    }

    suspend fun setMethodHolderInfo(methodForTests: RMethod) {
        methodHolderInfo = RubyGenerationTestPrompt.createMethodHolderInfo(methodForTests)
    }

    suspend fun setMethodReturnType(method: RMethod) {
        returnType = getMethodReturnType(method)
    }

    suspend fun setMethodArgumentTypes(method: RMethod) {
        // Keys keep argument order because associate builds an insertion-ordered map; if two
        // arguments share a name, the later type overwrites the earlier one.
        parameterTypes = readAction { method.arguments }.associate { readAction { it.name } to getMethodArgumentType(method, it) }
    }

    fun setRelativeTestFilePath(relativeTestFilePath: String) {
        this.testFilePath = relativeTestFilePath
    }

    /**
     * The method text sits between code fences; trimIndent runs after interpolation, so the
     * method's own lines count toward the common indent that is removed.
     */
    private fun getDefaultGeneratingTestPromptForMethod(methodContent: String) = """
        Write enough Ruby tests for this method in Ruby. 
        Write clear and correct Ruby code and nothing extra. 
        If you're not sure about something, put a placeholder `<your code>` and add a small comment explaining what is meant to go there.
        Below is the content of the original method:
        ```
        $methodContent
        ```
      """.trimIndent()

    /**
     * An argument without an identifier, or an inferred type without a presentable name, is
     * reported as "untyped".
     */
    private suspend fun getMethodArgumentType(method: RMethod, parameter: RArgument): String {
        val identifier = readAction { parameter.identifier } ?: return UNKNOWN_TYPE_NAME
        val project = method.project
        val typeInferenceContext = TypeInferenceContext.getInstance(project)

        // Type inference is run for the whole method and then queried for this one identifier,
        // inside a single read action.
        val parameterType = readAction { typeInferenceContext.getTypeInferenceResult(method, identifier).getType(identifier) }
        return parameterType.presentableName ?: UNKNOWN_TYPE_NAME
    }

    private suspend fun getMethodReturnType(method: RMethod): String {
        // The return type is computed entirely inside a read action by the closure object; a
        // missing presentable name falls back to "untyped", as for parameters.
        val returnType = readAction(MethodTestPromptBuilderGetMethodReturnTypeClosure(method.project, method))
        return returnType.presentableName ?: UNKNOWN_TYPE_NAME
    }

    companion object {
        private const val UNKNOWN_TYPE_NAME = "untyped"
    }
}
