// Stand-in for the IDE platform's module manager: a project has one module, rooted at the project's base directory.
package com.intellij.openapi.module;

import java.util.Map;
import java.util.WeakHashMap;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public final class ModuleManager {
  private static final Map<Project, ModuleManager> MANAGERS = new WeakHashMap<>();

  private final Module[] myModules;

  private ModuleManager(@NotNull Project project) {
    String basePath = project.getBasePath();
    VirtualFile dir = basePath == null ? null : LocalFileSystem.getInstance().findFileByPath(basePath);
    // Empty if the base path is null or absent; the platform reads modules from project settings.
    myModules = dir == null ? new Module[0] : new Module[]{new Module(dir)};
  }

  public static synchronized @NotNull ModuleManager getInstance(@NotNull Project project) {
    return MANAGERS.computeIfAbsent(project, ModuleManager::new);
  }

  public Module @NotNull [] getModules() {
    return myModules.clone();
  }
}
