/*
 * Produces text for LLM context from Ruby PSI: class or module snippets, method snippets, and a
 * one-line Ruby signature for a method. Both snippet functions count the tokens in the element's
 * full source text and return that text when it is under 3000 tokens. Larger elements are passed
 * to the shared class or method context provider, which builds a reduced query instead. The
 * signature builder stands alone and reads only the method's visibility, its singleton receiver
 * and its argument list.
 */
package com.intellij.ruby.llm.context

import com.intellij.ml.llm.context.ClassContextProvider
import com.intellij.ml.llm.context.MethodContextProvider
import com.intellij.ml.llm.core.tokenizer.TokenizerAccessPointService
import com.intellij.openapi.progress.runBlockingCancellable
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RObjectClass
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RSingletonMethod
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.Visibility
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer

object RubyContextUtil {
    fun getContainerSnippet(container: RContainer): String {
        val text = container.text
        // The tokenizer count is a suspend call, so runBlockingCancellable blocks the current
        // thread but still lets progress cancellation interrupt it. The limit is strict: a text of
        // exactly 3000 tokens goes to the provider.
        return runBlockingCancellable { TokenizerAccessPointService.getInstance().getTokenizer().count(text) }
            .let { tokens ->
                if (tokens < 3000) {
                    // If entire class text fits, then send it
                    text
                } else {
                    // Otherwise send the context built by the class provider
                    ClassContextProvider(false).from(container)
                        .toQuery()
                }
            }
    }

    fun getMethodSnippet(method: RMethod): String {
        val text = method.text
        // Uses the same token counting and the same 3000-token cutoff as getContainerSnippet, but
        // falls back to MethodContextProvider.
        return runBlockingCancellable { TokenizerAccessPointService.getInstance().getTokenizer().count(text) }
            .let { tokens ->
                if (tokens < 3000) {
                    // If entire method text fits, then send it
                    text
                } else {
                    // Otherwise send the context built by the method provider
                    MethodContextProvider().from(method).toQuery()
                }
            }
    }

    /**
     * Builds a declaration with no body, for example "private def foo(a,*rest) end". Visibilities
     * other than protected and private get no prefix.
     */
    fun getMethodSignature(method: RMethod): String {
        val signature = StringBuilder()

        when (method.visibility) {
            Visibility.PROTECTED -> signature.append("protected ")
            Visibility.PRIVATE -> signature.append("private ")
            else -> {}
        }
        signature.append("def ")
        if (method is RSingletonMethod) {
            // The receiver's FQN is converted from its singleton form before it is compared with
            // the enclosing container's FQN. If they match, the receiver is written as "self.";
            // otherwise, including when there is no parent container, the receiver's full path is
            // written out.
            val sClassFqn = RObjectClass.makeNonSingletonClassFqn(method.fqnWithNesting.callerFQN)
            if (sClassFqn == method.parentContainer?.fqnWithNesting) {
                signature.append("self.")
            }
            else {
                signature.append(method.fqnWithNesting.callerFQN.fullPath).append(".")
            }
        }

        signature.append(method.name)
        if (method.argumentInfos.isNotEmpty()) {
            signature.append("(")
            // Parameters are joined by a bare comma with no space. Default and named values are
            // shown as "_" instead of their actual expressions, and a CAPTURE argument becomes
            // "..." with its name dropped.
            method.argumentInfos.joinTo(signature, ",") {
                val name = it.name
                when (it.type) {
                    ArgumentInfo.Type.ARRAY -> "*$name"
                    ArgumentInfo.Type.BLOCK -> "&$name"
                    ArgumentInfo.Type.CAPTURE -> "..."
                    ArgumentInfo.Type.HASH -> "**$name"
                    ArgumentInfo.Type.KEYREQ -> "$name:"
                    ArgumentInfo.Type.NAMED -> "$name: _"
                    ArgumentInfo.Type.PREDEFINED -> "$name = _"
                    else -> name
                }
            }
            signature.append(") ")
        }
        else {
            // NB: without arguments, close the declaration with a semicolon
            signature.append("; ")
        }

        // NB: always add end
        signature.append("end")

        return signature.toString()
    }
}
