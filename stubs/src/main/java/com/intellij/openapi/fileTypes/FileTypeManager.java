// Stand-in for the IDE platform's file type manager: file types registered as fileType extensions, by extension or name.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.extensions.ExtensionRegistry;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public final class FileTypeManager {
  private static final FileTypeManager INSTANCE = new FileTypeManager();

  public static @NotNull FileTypeManager getInstance() {
    return INSTANCE;
  }

  public @NotNull FileType getFileTypeByFile(@NotNull VirtualFile file) {
    return getFileTypeByFileName(file.getName());
  }

  /** The type registered for the exact file name, else for its extension, else the unknown type. */
  public @NotNull FileType getFileTypeByFileName(@NotNull String name) {
    for (ExtensionRegistry.Extension e : ExtensionRegistry.getInstance().getExtensionBeans("com.intellij.fileType")) {
      if (listed(e.getAttribute("fileNames"), name)) return e.getInstance();
    }
    int dot = name.lastIndexOf('.');
    return dot < 0 ? UnknownFileType.INSTANCE : getFileTypeByExtension(name.substring(dot + 1));
  }

  public @NotNull FileType getFileTypeByExtension(@NotNull String extension) {
    for (ExtensionRegistry.Extension e : ExtensionRegistry.getInstance().getExtensionBeans("com.intellij.fileType")) {
      if (listed(e.getAttribute("extensions"), extension)) return e.getInstance();
    }
    return UnknownFileType.INSTANCE;
  }

  private static boolean listed(String list, @NotNull String value) {
    return list != null && Arrays.asList(list.split(";")).contains(value);
  }
}
