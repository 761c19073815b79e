// Stand-in for the IDE platform's annotation holder: takes the annotations of the element being annotated.
package com.intellij.lang.annotation;

import org.jetbrains.annotations.NotNull;

public interface AnnotationHolder {
  /** An annotation without a message, over the element being annotated. */
  @NotNull AnnotationBuilder newSilentAnnotation(@NotNull HighlightSeverity severity);
}
