// Stand-in for the Ruby plug-in's file type: .rb files.
package org.jetbrains.plugins.ruby.ruby.lang;

import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public final class RubyFileType extends LanguageFileType {
  public static final RubyFileType INSTANCE = new RubyFileType();

  private RubyFileType() {
    super(RubyLanguage.INSTANCE);
  }

  @Override
  public @NotNull String getName() {
    return "Ruby";
  }

  @Override
  public @NotNull String getDescription() {
    return "Ruby";
  }

  @Override
  public @NotNull String getDefaultExtension() {
    return "rb";
  }

  @Override
  public @Nullable Icon getIcon() {
    // This stub gives no icon, unlike the Ruby plug-in's file type, which shows a Ruby file icon.
    return null;
  }
}
