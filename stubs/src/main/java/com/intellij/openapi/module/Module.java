// Stand-in for the IDE platform's module: a named part of a project, rooted at a directory.
package com.intellij.openapi.module;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public final class Module {
  private final VirtualFile myDir;

  public Module(@NotNull VirtualFile dir) {
    myDir = dir;
  }

  public @NotNull String getName() {
    return myDir.getName();
  }

  public @NotNull VirtualFile getModuleDir() {
    return myDir;
  }

  @Override
  public String toString() {
    return "Module: " + getName();
  }
}
