// Stand-in for the IDE platform's dumb mode: the stand-in builds no indexes, so a project is never in dumb mode.
package com.intellij.openapi.project;

import org.jetbrains.annotations.NotNull;

public final class DumbService {
  private DumbService() {
  }

  public static boolean isDumb(@NotNull Project project) {
    return false;
  }
}
