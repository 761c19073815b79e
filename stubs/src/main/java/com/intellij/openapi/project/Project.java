// Stand-in for the IDE platform's project: a folder that files are opened in.
package com.intellij.openapi.project;

import org.jetbrains.annotations.Nullable;

public interface Project {
  @Nullable String getBasePath();
}
