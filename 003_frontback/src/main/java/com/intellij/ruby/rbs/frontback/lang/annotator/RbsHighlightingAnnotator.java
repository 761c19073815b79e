/*
 * Adds highlighting that depends on the tree around a token, which the lexer alone cannot decide.
 * An RBS_TLIDENT token whose parent is an RBS_VAR_NAME node gets the Ruby identifier color. A
 * colon token directly followed by an opening quote gets the Ruby symbol color. Being dumb-aware,
 * it also runs while indexes are being built.
 */
package com.intellij.ruby.rbs.frontback.lang.annotator;

import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.project.DumbAware;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsTokenSets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.highlighter.RubyHighlighter;

public final class RbsHighlightingAnnotator implements Annotator, DumbAware {
    @Override
    public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
        // PsiUtilCore.getElementType yields null for a null element, so the parent and
        // next-sibling checks simply fail at tree edges instead of throwing.
        IElementType type = PsiUtilCore.getElementType(element);

        // Apply correct highlighting for single identifiers (e.g. in var_name)
        if (type == RbsElementTypesGenerated.RBS_TLIDENT && PsiUtilCore.getElementType(element.getParent()) == RbsElementTypesGenerated.RBS_VAR_NAME) {
            holder.newSilentAnnotation(HighlightSeverity.TEXT_ATTRIBUTES).textAttributes(RubyHighlighter.IDENTIFIER).create();
            // Return early so a matched identifier is not tested again as a colon.
            return;
        }

        // Apply correct highlighting for symbol literals: a colon followed by an opening quote
        if (type == RbsElementTypesGenerated.RBS_KCOLON && RbsTokenSets.RBS_OPEN_QUOTES.contains(PsiUtilCore.getElementType(element.getNextSibling()))) {
            // Only the colon element is annotated here; the quoted text after it is left to other
            // highlighting.
            holder.newSilentAnnotation(HighlightSeverity.TEXT_ATTRIBUTES).textAttributes(RubyHighlighter.SYMBOL).create();
        }
    }
}
