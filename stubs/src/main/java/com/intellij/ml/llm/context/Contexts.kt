// Stand-in for the AI assistant's element contexts and their providers: each asks the registered language builders and renders the context as text.
package com.intellij.ml.llm.context

import com.intellij.ml.llm.LLMExtensions
import com.intellij.ml.llm.context.classbuilder.ClassContextBuilder
import com.intellij.ml.llm.context.filebuilder.FileContextBuilder
import com.intellij.ml.llm.context.methodbuilder.MethodContextBuilder
import com.intellij.ml.llm.context.variablebuilder.VariableContextBuilder
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiReference

class ClassContext(
  val psiElement: PsiElement,
  val text: String,
  val name: String,
  val methods: List<PsiElement>,
  val fields: List<PsiElement>,
  val ancestors: List<String>,
  val usages: List<PsiReference>,
) {
  fun toQuery(): String = buildString {
    append("class ").append(name).append('\n')
    if (ancestors.isNotEmpty()) append("ancestors: ").append(ancestors.joinToString(", ")).append('\n')
    for (field in fields) append("field: ").append(field.text).append('\n')
    for (method in methods) append("method: ").append(MethodContextProvider(false).from(method).signature).append('\n')
    appendUsages(usages)
  }
}

class MethodContext(
  val psiElement: PsiElement,
  val text: String,
  val name: String,
  val signature: String,
  val originalClass: PsiElement?,
  val language: String,
  val returnType: String?,
  val argNames: List<String>,
  val includeClassContext: Boolean,
  val usages: List<PsiReference>,
) {
  fun toQuery(): String = buildString {
    append("method ").append(name).append(" (").append(language).append(")\n")
    append("signature: ").append(signature).append('\n')
    returnType?.let { append("return type: ").append(it).append('\n') }
    if (argNames.isNotEmpty()) append("parameters: ").append(argNames.joinToString(", ")).append('\n')
    if (includeClassContext && originalClass != null) append("in ").append(ClassContextProvider(false).from(originalClass).toQuery())
    appendUsages(usages)
  }
}

class VariableContext(
  val psiElement: PsiElement,
  val text: String,
  val name: String?,
  val originalMethod: PsiElement?,
  val originalClass: PsiElement?,
  val usages: List<PsiReference>,
  val includeMethodContext: Boolean,
  val includeClassContext: Boolean,
) {
  fun toQuery(): String = buildString {
    append("variable ").append(name).append(": ").append(text).append('\n')
    if (includeMethodContext && originalMethod != null) append("in ").append(MethodContextProvider(false).from(originalMethod).toQuery())
    if (includeClassContext && originalClass != null) append("in ").append(ClassContextProvider(false).from(originalClass).toQuery())
    appendUsages(usages)
  }
}

class FileContext(
  val file: PsiFile,
  val fileName: String,
  val fileFullName: String,
  val dependencies: List<PsiElement>,
  val declarations: List<PsiElement>,
  val usages: List<PsiElement>,
) {
  fun toQuery(): String = buildString {
    append("file ").append(fileName).append(" (").append(fileFullName).append(")\n")
    for (dependency in dependencies) append("requires: ").append((dependency as? PsiFile)?.name ?: dependency.text).append('\n')
    for (declaration in declarations) append("declares: ").append(declaration.text.lineSequence().first()).append('\n')
    for (usage in usages) append("method: ").append(usage.text.lineSequence().first()).append('\n')
  }
}

private fun StringBuilder.appendUsages(usages: List<PsiReference>) {
  for (usage in usages) {
    val element = usage.element
    val file = element.containingFile ?: continue
    val line = file.text.substring(0, element.textRange.startOffset).count { it == '\n' } + 1
    append("usage: ").append(file.name).append(':').append(line).append(": ").append(element.text).append('\n')
  }
}

class ClassContextProvider(private val gatherUsages: Boolean = true) {
  fun from(element: PsiElement): ClassContext =
    LLMExtensions.forLanguage<ClassContextBuilder>(LLMExtensions.CLASS_CONTEXT_BUILDER, element.language)
      .firstNotNullOfOrNull { it.getClassContext(element, gatherUsages) } ?: error("No class context for $element")
}

class MethodContextProvider(private val gatherUsages: Boolean = true) {
  fun from(element: PsiElement, includeClassContext: Boolean = false): MethodContext =
    LLMExtensions.forLanguage<MethodContextBuilder>(LLMExtensions.METHOD_CONTEXT_BUILDER, element.language)
      .firstNotNullOfOrNull { it.getMethodContext(element, includeClassContext, gatherUsages) } ?: error("No method context for $element")
}

class VariableContextProvider(private val gatherUsages: Boolean = true) {
  fun from(element: PsiElement, includeMethodContext: Boolean = false, includeClassContext: Boolean = false): VariableContext? =
    LLMExtensions.forLanguage<VariableContextBuilder>(LLMExtensions.VARIABLE_CONTEXT_BUILDER, element.language)
      .firstNotNullOfOrNull { it.getVariableContext(element, includeMethodContext, includeClassContext, gatherUsages) }
}

class FileContextProvider {
  fun from(file: PsiFile): FileContext? =
    LLMExtensions.forLanguage<FileContextBuilder>(LLMExtensions.FILE_CONTEXT_BUILDER, file.language)
      .firstNotNullOfOrNull { it.getFileContext(file) }
}
