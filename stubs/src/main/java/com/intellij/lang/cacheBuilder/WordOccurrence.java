// Stand-in for the IDE platform's word occurrence: a word of a text, where it is and what kind of text holds it.
package com.intellij.lang.cacheBuilder;

import org.jetbrains.annotations.NotNull;

public record WordOccurrence(@NotNull CharSequence baseText, int start, int end, @NotNull Kind kind) {
  public enum Kind { CODE, COMMENTS, LITERALS }

  public @NotNull CharSequence word() {
    return baseText.subSequence(start, end);
  }
}
