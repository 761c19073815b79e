// Stand-in for the IDE platform's per-language code style settings, with the language's indent options.
package com.intellij.psi.codeStyle;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
public final class CommonCodeStyleSettings {
  private final IndentOptions myIndentOptions = new IndentOptions();

  public boolean KEEP_LINE_BREAKS = true;
  public int KEEP_BLANK_LINES_IN_CODE = 2;
  public boolean LINE_COMMENT_ADD_SPACE = false;
  public boolean LINE_COMMENT_ADD_SPACE_ON_REFORMAT = false;
  public boolean LINE_COMMENT_ADD_SPACE_IN_SUPPRESSION = false;

  public @NotNull IndentOptions getIndentOptions() {
    return myIndentOptions;
  }

  /**
   * Only two of the platform's indent fields are here; tab size and tab use are absent.
   */
  public static final class IndentOptions {
    public int INDENT_SIZE = 4;
    public int CONTINUATION_INDENT_SIZE = 8;
  }
}
