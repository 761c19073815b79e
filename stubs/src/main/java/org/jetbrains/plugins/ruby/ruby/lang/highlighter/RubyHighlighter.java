// Stand-in for the Ruby plug-in's highlighter: the text attributes keys of Ruby code.
package org.jetbrains.plugins.ruby.ruby.lang.highlighter;

import com.intellij.openapi.editor.colors.TextAttributesKey;

import static com.intellij.openapi.editor.colors.TextAttributesKey.createTextAttributesKey;

public final class RubyHighlighter {
  public static final TextAttributesKey IDENTIFIER = createTextAttributesKey("RUBY_IDENTIFIER");
  public static final TextAttributesKey SYMBOL = createTextAttributesKey("RUBY_SYMBOL");

  private RubyHighlighter() {
  }
}
