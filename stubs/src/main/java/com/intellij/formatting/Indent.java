// Stand-in for the IDE platform's formatter indent: a kind plus how it relates to the parent block.
package com.intellij.formatting;

import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

import org.jetbrains.annotations.NotNull;

public final class Indent {
  public enum Type { NONE, NORMAL, CONTINUATION }

  private static final Indent NONE = new Indent(Type.NONE, false, false);
  private static final Indent NORMAL = new Indent(Type.NORMAL, false, false);
  private static final Indent CONTINUATION = new Indent(Type.CONTINUATION, false, false);

  private final Type myType;
  private final boolean myRelativeToDirectParent;
  private final boolean myEnforceIndentToChildren;

  private Indent(@NotNull Type type, boolean relativeToDirectParent, boolean enforceIndentToChildren) {
    myType = type;
    myRelativeToDirectParent = relativeToDirectParent;
    myEnforceIndentToChildren = enforceIndentToChildren;
  }

  public static @NotNull Indent getNoneIndent() {
    return NONE;
  }

  public static @NotNull Indent getNormalIndent() {
    return NORMAL;
  }

  public static @NotNull Indent getContinuationIndent() {
    return CONTINUATION;
  }

  public static @NotNull Indent getIndent(@NotNull Type type, boolean relativeToDirectParent, boolean enforceIndentToChildren) {
    return new Indent(type, relativeToDirectParent, enforceIndentToChildren);
  }

  /** True when the indent counts from the parent block's own column rather than from its line's indent. */
  public boolean isRelativeToDirectParent() {
    return myRelativeToDirectParent;
  }

  /** True when the block passes this indent on to its children even if the block does not start a line. */
  public boolean isEnforceIndentToChildren() {
    return myEnforceIndentToChildren;
  }

  /** Width in columns under the given options. */
  public int getSize(@NotNull CommonCodeStyleSettings.IndentOptions options) {
    return switch (myType) {
      case NONE -> 0;
      case NORMAL -> options.INDENT_SIZE;
      case CONTINUATION -> options.CONTINUATION_INDENT_SIZE;
    };
  }
}
