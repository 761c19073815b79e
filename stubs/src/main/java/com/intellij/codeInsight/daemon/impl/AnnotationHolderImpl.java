// Stand-in for the IDE platform's highlighting pass of annotators: runs the language's annotators over every element of a file.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageExtension;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Runs the language's annotators on every tree node and records each annotation over the visited
 * element's range, keeping its text attributes but dropping its severity, which the platform's
 * annotations keep.
 */
public final class AnnotationHolderImpl implements AnnotationHolder {
  private static final LanguageExtension<Annotator> ANNOTATORS = new LanguageExtension<>("com.intellij.annotator");

  private final List<Annotation> myAnnotations = new ArrayList<>();
  private PsiElement myElement;

  private AnnotationHolderImpl() {
  }

  /** The annotations the registered annotators give the file's elements, in text order. */
  public static @NotNull List<Annotation> runAnnotators(@NotNull PsiFile file) {
    AnnotationHolderImpl holder = new AnnotationHolderImpl();
    holder.annotate(file.getNode(), ANNOTATORS.allForLanguage(file.getLanguage()));
    return holder.myAnnotations;
  }

  private void annotate(@NotNull ASTNode node, @NotNull List<Annotator> annotators) {
    myElement = node.getPsi();
    for (Annotator annotator : annotators) annotator.annotate(myElement, this);
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) annotate(child, annotators);
  }

  @Override
  public @NotNull AnnotationBuilder newSilentAnnotation(@NotNull HighlightSeverity severity) {
    PsiElement element = myElement;
    return new AnnotationBuilder() {
      private TextAttributesKey myKey;

      @Override
      public @NotNull AnnotationBuilder textAttributes(@NotNull TextAttributesKey key) {
        myKey = key;
        return this;
      }

      @Override
      public void create() {
        myAnnotations.add(new Annotation(element.getTextRange(), myKey));
      }
    };
  }
}
