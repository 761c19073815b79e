// Stand-in for the Ruby plug-in's language: the Ruby language instance.
package org.jetbrains.plugins.ruby.ruby.lang;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;

public final class RubyLanguage extends Language {
  public static final RubyLanguage INSTANCE = new RubyLanguage();

  private RubyLanguage() {
    super("ruby");
  }

  @Override
  public @NotNull String getDisplayName() {
    return "Ruby";
  }
}
