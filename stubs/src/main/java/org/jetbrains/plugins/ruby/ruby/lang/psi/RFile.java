// Stand-in for the Ruby plug-in's Ruby file: the top container, with its load path and requires.
package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RFieldHolder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RMethodHolder;
import java.util.List;

public interface RFile extends PsiFile, RFieldHolder, RMethodHolder {
  @Override
  default @NotNull String getName() {
    return PsiFile.super.getName();
  }

  @Override
  default @NotNull PsiFile getContainingFile() {
    return this;
  }

  /** Folders that plain requires are looked up in. */
  @NotNull List<String> getLoadPath();

  /** The require and require_relative calls with a literal path, in order. */
  @NotNull List<Require> getRequires();

  final class Require {
    private final String myPath;
    private final boolean myRelative;

    public Require(@NotNull String path, boolean relative) {
      myPath = path;
      myRelative = relative;
    }

    public @NotNull String getPath() {
      return myPath;
    }

    public boolean isRelative() {
      return myRelative;
    }
  }
}
