// Stand-in for the Ruby plug-in's base of formatting processors: the common settings they read.
package org.jetbrains.plugins.ruby.ruby.lang.formatter.processors;

import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

public abstract class RubyFormattingProcessor {
  protected final CommonCodeStyleSettings mySettings;

  protected RubyFormattingProcessor(CommonCodeStyleSettings settings) {
    mySettings = settings;
  }
}
