// Stand-in for the Ruby plug-in's element factory: Ruby code read into a file that is not on disk.
package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.LanguageLevel;
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;

import java.util.Objects;

public final class RubyElementFactory {
  private RubyElementFactory() {
  }

  /** The code read as a Ruby file. */
  public static @NotNull PsiElement createElementFromText(@NotNull Project project, @NotNull String text, @NotNull LanguageLevel level) {
    return Objects.requireNonNull(PsiFileFactory.getInstance(project).createFileFromText("dummy.rb", RubyLanguage.INSTANCE, text));
  }
}
