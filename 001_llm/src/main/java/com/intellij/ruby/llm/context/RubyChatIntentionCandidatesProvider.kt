/*
 * Collects, inside a read action, the Ruby elements around the caret that a chat intention can
 * target. These are the enclosing methods, classes and modules, plus any element declared by a
 * string or symbol argument of an attribute call. They are ordered from the caret outward and
 * returned as smart pointers. A caret pointer that no longer resolves, a non-Ruby element or an
 * empty result gives null.
 */
package com.intellij.ruby.llm.context

import com.intellij.ml.llm.core.chat.context.ChatIntentionCandidatesProvider
import com.intellij.model.Pointer
import com.intellij.openapi.application.readAction
import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.util.parents
import com.intellij.util.CommonProcessors
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtil
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modules.RModule
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.methodCall.RCallNavigator
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyAttrCallType
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypes

class RubyChatIntentionCandidatesProvider : ChatIntentionCandidatesProvider {
  override suspend fun listChatIntentionCandidates(elementAtCaret: Pointer<PsiElement>): List<Pointer<PsiElement>>? {
    return readAction {
      val element = elementAtCaret.dereference()
      if (element?.language is RubyLanguage) {
        val pointerManager = SmartPointerManager.getInstance(element.project)
        // parents(true) starts with the caret element itself and then climbs toward the file, so
        // the innermost candidate comes first in the list.
        val list = element.parents(true)
          .filter { it is RMethod || it is RModule || it is RClass || RubyPsiUtil.isSimpleStringOrSymbol(it) }.mapNotNull { targetElement ->
            // a string or symbol counts only as an argument of an attribute call, replaced by the element it declares
            if (RubyPsiUtil.isSimpleStringOrSymbol(targetElement)) {
              // A string or symbol that is not an argument of any call gets a null call here and
              // is dropped.
              val call = RCallNavigator.getByRArgument(targetElement)
              if (call != null && call.callType is RubyAttrCallType) {
                // FindFirstProcessor keeps only the first element the call type reports for this
                // argument. If none is reported, the value stays null and mapNotNull drops the
                // argument.
                val processor = CommonProcessors.FindFirstProcessor<PsiElement?>()
                RubyCallTypes.processElementsAtArgument(call, targetElement, targetElement, processor);
                processor.getFoundValue()
              }
              else {
                null
              }
            }
            else {
              targetElement
            }
          }
          .map { pointerManager.createSmartPsiElementPointer(it) }
          .toList()
        // Callers get null rather than an empty list when no candidate survives filtering.
        if (list.isEmpty()) null else list
      }
      else null
    }
  }
}
