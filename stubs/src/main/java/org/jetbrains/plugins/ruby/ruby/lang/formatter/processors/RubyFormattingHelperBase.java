// Stand-in for the Ruby plug-in's formatting helper base: holds the settings of the language being formatted.
package org.jetbrains.plugins.ruby.ruby.lang.formatter.processors;

import com.intellij.formatting.FormattingContext;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

import org.jetbrains.annotations.NotNull;

public abstract class RubyFormattingHelperBase {
  private final CommonCodeStyleSettings myCommonSettings;

  protected RubyFormattingHelperBase(@NotNull CodeStyleSettings codeStyleSettings, @NotNull FormattingContext formattingContext) {
    myCommonSettings = codeStyleSettings.getCommonSettings(formattingContext.getContainingFile().getLanguage());
  }

  public @NotNull CommonCodeStyleSettings getCommonSettings() {
    return myCommonSettings;
  }
}
