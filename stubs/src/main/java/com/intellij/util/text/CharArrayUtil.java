// Stand-in for the IDE platform's char sequence helpers.
package com.intellij.util.text;

import org.jetbrains.annotations.NotNull;

public final class CharArrayUtil {
  private CharArrayUtil() {
  }

  /** The first offset from the given one whose char is one of the chars, else the text's length. */
  public static int shiftForwardUntil(@NotNull CharSequence text, int offset, @NotNull String chars) {
    while (offset < text.length() && chars.indexOf(text.charAt(offset)) < 0) offset++;
    return offset;
  }
}
