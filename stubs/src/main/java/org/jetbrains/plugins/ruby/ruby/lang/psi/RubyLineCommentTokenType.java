// Stand-in for the Ruby plug-in's line comment token type: reparses an edited '#' line comment as one leaf.
package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.lang.ASTFactory;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RubyLineCommentTokenType {
  private RubyLineCommentTokenType() {
  }

  /** A new leaf of the type when the text is still one line comment starting with '#', else null. */
  public static @Nullable ASTNode reparseSharpStartingLineComment(@NotNull CharSequence newText, @NotNull IElementType type) {
    if (newText.length() == 0 || newText.charAt(0) != '#' || StringUtil.containsLineBreak(newText)) return null;
    return ASTFactory.leaf(type, newText);
  }
}
