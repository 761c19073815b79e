// Stand-in for the Ruby plug-in's require lookup: the files a require names, by load path or relative to a folder.
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.holders.utils;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class RFileUtil {
  private RFileUtil() {
  }

  /** Each load path folder that exists, by its path. */
  public static @NotNull Map<String, VirtualFile> createMapByLoadpath(@NotNull List<String> loadPath) {
    Map<String, VirtualFile> result = new LinkedHashMap<>();
    for (String path : loadPath) {
      if (Files.isDirectory(Path.of(path))) result.put(path, new VirtualFile(Path.of(path)));
    }
    return result;
  }

  /** The existing files the name stands for (".rb" added when missing), relative to the folder or under the load path. */
  public static @NotNull List<VirtualFile> findFilesForName(@NotNull Project project, @NotNull String name,
                                                           @NotNull Map<String, VirtualFile> loadPathMap, @Nullable VirtualFile dir,
                                                           boolean relative, @Nullable Predicate<VirtualFile> filter) {
    String fileName = name.endsWith(".rb") ? name : name + ".rb";
    Collection<VirtualFile> roots = relative ? dir == null ? List.of() : List.of(dir) : loadPathMap.values();
    List<VirtualFile> result = new ArrayList<>();
    for (VirtualFile root : roots) {
      Path path = root.toNioPath().resolve(fileName).normalize();
      if (Files.isRegularFile(path)) {
        VirtualFile file = new VirtualFile(path);
        if (filter == null || filter.test(file)) result.add(file);
      }
    }
    return result;
  }
}
