// Stand-in for the IDE platform's file type manager: file types registered as fileType extensions, by extension.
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

  /** The type registered for the file's extension, else the unknown type. */
  public @NotNull FileType getFileTypeByFile(@NotNull VirtualFile file) {
    String extension = file.getExtension();
    for (ExtensionRegistry.Extension e : ExtensionRegistry.getInstance().getExtensionBeans("com.intellij.fileType")) {
      String extensions = e.getAttribute("extensions");
      if (extension != null && extensions != null && Arrays.asList(extensions.split(";")).contains(extension)) return e.getInstance();
    }
    return UnknownFileType.INSTANCE;
  }
}
