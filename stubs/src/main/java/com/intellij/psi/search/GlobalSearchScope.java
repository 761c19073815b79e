// Stand-in for the IDE platform's global search scope: the files under the project's folder.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class GlobalSearchScope extends SearchScope {
  private final Path myRoot;

  private GlobalSearchScope(@Nullable Path root) {
    myRoot = root;
  }

  public static @NotNull GlobalSearchScope allScope(@NotNull Project project) {
    return new GlobalSearchScope(project.getBasePath() == null ? null : Path.of(project.getBasePath()).toAbsolutePath().normalize());
  }

  public boolean contains(@NotNull VirtualFile file) {
    return myRoot != null && file.toNioPath().toAbsolutePath().normalize().startsWith(myRoot);
  }

  /** The files of the scope, hidden files and links left out. */
  public @NotNull List<VirtualFile> getFiles() {
    List<VirtualFile> files = new ArrayList<>();
    if (myRoot != null && Files.isDirectory(myRoot)) collect(new VirtualFile(myRoot), files);
    return files;
  }

  /** The files of the scope whose text holds the word (the platform looks words up in its index). */
  public @NotNull List<VirtualFile> getFilesWithWord(@NotNull String word) {
    List<VirtualFile> files = new ArrayList<>();
    for (VirtualFile file : getFiles()) {
      try {
        if (new String(file.contentsToByteArray(), file.getCharset()).contains(word)) files.add(file);
      }
      catch (IOException ignored) {
      }
    }
    return files;
  }

  private static void collect(@NotNull VirtualFile dir, @NotNull List<VirtualFile> files) {
    for (VirtualFile child : dir.getChildren()) {
      if (child.getName().startsWith(".") || Files.isSymbolicLink(child.toNioPath())) continue;
      if (child.isDirectory()) collect(child, files);
      else files.add(child);
    }
  }
}
