// Stand-in for the AI assistant's inline completion context: a language collector expands parts of the file within a token budget, around the caret.
package com.intellij.ml.llm.completion.inline

import com.intellij.ml.llm.LLMExtensions
import com.intellij.ml.llm.core.tokenizer.Tokenizer
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import java.util.IdentityHashMap
import java.util.regex.Pattern

interface InlineCompletionLanguageContextCollector {
  /** Registers the parts of an element being expanded; an unexpanded part shows as its placeholder. */
  interface ExpansionBuilder {
    fun addExpandable(element: PsiElement, placeholder: String)
  }

  /** Queues a registered part for expansion, as the token budget allows. */
  interface Processor {
    fun enqueue(element: PsiElement)
  }

  /** Declarations related to [place], shown before the code, most related first. */
  fun start(place: PsiElement, priorityProvider: suspend (String) -> Double): List<PsiElement>

  /** Registers [element]'s parts with [builder] and queues those worth expanding with [processor]. */
  fun expand(element: PsiElement, builder: ExpansionBuilder, processor: Processor)
}

/** The code around the caret and the declarations to show before it. */
class ContextAndAttachment(val context: String, val attachment: String)

const val DEFAULT_TOKEN_BUDGET: Int = 2000

/** Lower is more related: a name used more often in [text] comes first. */
fun createPriorityProvider(text: String): suspend (String) -> Double = { name ->
  if (name.isEmpty()) 0.0 else -Pattern.compile("(?<!\\w)" + Pattern.quote(name) + "(?!\\w)").matcher(text).results().count().toDouble()
}

/**
 * Dumps the file of [contextBlock] through the registered collector: the file is expanded, then the queued parts, those around the caret
 * first and always, the others while the dump stays within [budget] tokens; [marker] stands at the caret.
 */
fun collectAndDump(
  contextBlock: PsiElement,
  caretOffset: Int,
  marker: String,
  tokenizer: Tokenizer,
  priorityProvider: suspend (String) -> Double,
  budget: Int = DEFAULT_TOKEN_BUDGET,
): ContextAndAttachment? {
  val collector = LLMExtensions.forLanguage<InlineCompletionLanguageContextCollector>(LLMExtensions.INLINE_CONTEXT_COLLECTOR, contextBlock.language)
                    .firstOrNull() ?: return null
  val file = contextBlock.containingFile ?: return null
  val placeholders = IdentityHashMap<PsiElement, String>()
  val expanded = IdentityHashMap<PsiElement, Boolean>()
  val queue = ArrayList<PsiElement>()
  val builder = object : InlineCompletionLanguageContextCollector.ExpansionBuilder {
    override fun addExpandable(element: PsiElement, placeholder: String) {
      placeholders[element] = placeholder
    }
  }
  val processor = object : InlineCompletionLanguageContextCollector.Processor {
    override fun enqueue(element: PsiElement) {
      queue.add(element)
    }
  }
  fun aroundCaret(element: PsiElement) = element.textRange.let { caretOffset >= it.startOffset && caretOffset <= it.endOffset }
  fun render(): String {
    val text = StringBuilder(file.text).insert(caretOffset, marker)
    val collapsed = placeholders.keys.filter { it !in expanded }
    // A part inside another collapsed part is hidden by it.
    collapsed.filter { inner -> collapsed.none { PsiTreeUtil.isAncestor(it, inner, true) } }.sortedByDescending { it.textRange.startOffset }.forEach {
      val shift = if (it.textRange.startOffset >= caretOffset) marker.length else 0
      text.replace(it.textRange.startOffset + shift, it.textRange.endOffset + shift, placeholders.getValue(it))
    }
    return text.toString()
  }
  expanded[file] = true
  collector.expand(file, builder, processor)
  while (queue.isNotEmpty()) {
    val next = queue.firstOrNull { aroundCaret(it) } ?: queue.first()
    queue.remove(next)
    if (next in expanded) continue
    expanded[next] = true
    if (!aroundCaret(next) && tokenizer.count(render()) > budget) {
      expanded.remove(next)
      continue
    }
    collector.expand(next, builder, processor)
  }
  val declarations = collector.start(contextBlock, priorityProvider).joinToString("\n\n") { it.text }
  return ContextAndAttachment(render(), declarations)
}
