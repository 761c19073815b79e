// Stand-in for the IDE platform's attributes of a child about to be added to a block.
package com.intellij.formatting;

import org.jetbrains.annotations.Nullable;

public final class ChildAttributes {
  private final Indent myChildIndent;

  public ChildAttributes(@Nullable Indent childIndent, @Nullable Alignment alignment) {
    myChildIndent = childIndent;
  }

  public @Nullable Indent getChildIndent() {
    return myChildIndent;
  }
}
