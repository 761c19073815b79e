// Stand-in for the IDE platform's formatter wrap; the formatter here never wraps long lines.
package com.intellij.formatting;

import org.jetbrains.annotations.NotNull;

public final class Wrap {
  private Wrap() {
  }

  public static @NotNull Wrap createWrap(@NotNull WrapType type, boolean wrapFirstElement) {
    return new Wrap();
  }
}
