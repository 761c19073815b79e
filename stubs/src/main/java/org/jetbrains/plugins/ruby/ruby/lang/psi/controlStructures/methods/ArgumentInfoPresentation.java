// Stand-in for the Ruby plug-in's parameter presentation: a parameter as Ruby source.
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public final class ArgumentInfoPresentation {
  /** The parameter as declared, default values included. */
  public static final int FULL = 1;

  private ArgumentInfoPresentation() {
  }

  public static @NotNull String getPresentableString(@NotNull Project project, @NotNull ArgumentInfo info, int form) {
    String name = info.getName();
    String value = info.getDefaultValue() == null ? "_" : info.getDefaultValue();
    return switch (info.getType()) {
      case PREDEFINED -> name + " = " + value;
      case ARRAY -> "*" + name;
      case HASH -> "**" + name;
      case BLOCK -> "&" + name;
      case KEYREQ -> name + ":";
      case NAMED -> name + ": " + value;
      case CAPTURE -> "...";
      default -> name;
    };
  }
}
