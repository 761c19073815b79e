// Stand-in for the IDE platform's annotation: a range with its text attributes.
package com.intellij.lang.annotation;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.util.TextRange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public record Annotation(@NotNull TextRange range, @Nullable TextAttributesKey textAttributes) {
}
