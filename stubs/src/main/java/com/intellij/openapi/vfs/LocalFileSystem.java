// Stand-in for the IDE platform's local file system: finds files on disk.
package com.intellij.openapi.vfs;

import java.nio.file.Files;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LocalFileSystem {
  private static final LocalFileSystem INSTANCE = new LocalFileSystem();

  public static @NotNull LocalFileSystem getInstance() {
    return INSTANCE;
  }

  public @Nullable VirtualFile findFileByNioFile(@NotNull Path path) {
    // New object per call; the platform reuses one per file.
    return Files.exists(path) ? new VirtualFile(path) : null;
  }

  public @Nullable VirtualFile findFileByPath(@NotNull String path) {
    return findFileByNioFile(Path.of(path));
  }
}
