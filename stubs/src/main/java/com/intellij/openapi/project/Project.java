// Stand-in for the IDE platform's project: a named folder that files are opened in.
package com.intellij.openapi.project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Project {
  @NotNull String getName();

  @Nullable String getBasePath();
}
