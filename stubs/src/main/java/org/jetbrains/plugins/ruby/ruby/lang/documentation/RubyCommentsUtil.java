// Stand-in for the Ruby plug-in's documentation comments: the comment lines right above an element's line.
package org.jetbrains.plugins.ruby.ruby.lang.documentation;

import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RubyCommentsUtil {
  private RubyCommentsUtil() {
  }

  /** The '#' lines directly above the element's line, as written without their indent; null when there are none. */
  public static @Nullable String getPsiHelp(@NotNull RPsiElement element) {
    PsiFile file = element.getContainingFile();
    if (file == null) return null;
    String text = file.getText();
    int lineStart = text.lastIndexOf('\n', element.getTextRange().getStartOffset() - 1) + 1;
    List<String> lines = new ArrayList<>();
    while (lineStart > 0) {
      int previous = text.lastIndexOf('\n', lineStart - 2) + 1;
      String line = text.substring(previous, lineStart - 1).strip();
      if (!line.startsWith("#")) break;
      lines.add(line);
      lineStart = previous;
    }
    if (lines.isEmpty()) return null;
    Collections.reverse(lines);
    return String.join("\n", lines);
  }
}
