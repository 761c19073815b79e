// Stand-in for the IDE platform's highlight severity.
package com.intellij.lang.annotation;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public final class HighlightSeverity {
  /** Colors the text and reports nothing. */
  public static final HighlightSeverity TEXT_ATTRIBUTES = new HighlightSeverity("TEXT ATTRIBUTES");

  private final String myName;

  private HighlightSeverity(@NonNls @NotNull String name) {
    myName = name;
  }

  @Override
  public String toString() {
    return myName;
  }
}
