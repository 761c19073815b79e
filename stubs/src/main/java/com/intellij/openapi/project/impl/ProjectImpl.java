// Stand-in for the IDE platform's project implementation: a project over a folder on disk.
package com.intellij.openapi.project.impl;

import com.intellij.openapi.project.Project;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

public final class ProjectImpl implements Project {
  private final Path myBase;

  public ProjectImpl(@NotNull Path base) {
    myBase = base.toAbsolutePath().normalize();
  }

  @Override
  public @NotNull String getBasePath() {
    return myBase.toString().replace('\\', '/');
  }

  @Override
  public String toString() {
    return "Project(" + getBasePath() + ")";
  }
}
