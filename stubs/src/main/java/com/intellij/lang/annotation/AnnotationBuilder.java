// Stand-in for the IDE platform's annotation builder.
package com.intellij.lang.annotation;

import com.intellij.openapi.editor.colors.TextAttributesKey;

import org.jetbrains.annotations.NotNull;

public interface AnnotationBuilder {
  @NotNull AnnotationBuilder textAttributes(@NotNull TextAttributesKey key);

  void create();
}
