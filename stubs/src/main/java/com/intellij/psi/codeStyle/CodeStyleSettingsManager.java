// Stand-in for the IDE platform's holder of each project's code style settings.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.project.Project;

import java.util.Map;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;

public final class CodeStyleSettingsManager {
  private static final Map<Project, CodeStyleSettings> SETTINGS = new WeakHashMap<>();

  private CodeStyleSettingsManager() {
  }

  public static synchronized @NotNull CodeStyleSettings getSettings(@NotNull Project project) {
    return SETTINGS.computeIfAbsent(project, p -> new CodeStyleSettings());
  }
}
