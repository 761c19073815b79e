// Stand-in for the IDE platform's formatting model: the root block and the text it formats.
package com.intellij.formatting;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;

import org.jetbrains.annotations.NotNull;

public interface FormattingModel {
  @NotNull Block getRootBlock();

  @NotNull Document getDocument();

  /** Puts the given whitespace in place of the range and returns the range it now covers. */
  @NotNull TextRange replaceWhiteSpace(@NotNull TextRange textRange, @NotNull String whiteSpace);
}
