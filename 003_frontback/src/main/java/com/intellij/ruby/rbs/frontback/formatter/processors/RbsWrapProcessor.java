/*
 * Gives a child block a fresh wrap of type NONE with wrapFirstElement set to true, so these
 * processors never introduce automatic line wrapping.
 */
package com.intellij.ruby.rbs.frontback.formatter.processors;

import com.intellij.formatting.Wrap;
import com.intellij.formatting.WrapType;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.formatter.processors.RubyFormattingProcessor;

public final class RbsWrapProcessor extends RubyFormattingProcessor {

  RbsWrapProcessor(CommonCodeStyleSettings settings) {
    super(settings);
  }

  public @NotNull Wrap getChildWrap() {
    return Wrap.createWrap(WrapType.NONE, true);
  }
}
