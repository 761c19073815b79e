// Stand-in for the IDE platform's virtual file: here a plain file or folder on disk.
package com.intellij.openapi.vfs;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VirtualFile {
  public static final VirtualFile[] EMPTY_ARRAY = new VirtualFile[0];

  private final Path myPath;

  public VirtualFile(@NotNull Path path) {
    myPath = path.toAbsolutePath().normalize();
  }

  public @NotNull String getName() {
    Path name = myPath.getFileName();
    return name == null ? myPath.toString() : name.toString();
  }

  public @Nullable String getExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot >= 0 ? name.substring(dot + 1) : null;
  }

  public @NotNull String getPath() {
    return myPath.toString().replace('\\', '/');
  }

  /** The absolute path with '.' and '..' resolved. */
  public @NotNull String getCanonicalPath() {
    return myPath.toAbsolutePath().normalize().toString().replace('\\', '/');
  }

  public @NotNull Path toNioPath() {
    return myPath;
  }

  public boolean isDirectory() {
    return Files.isDirectory(myPath);
  }

  public @Nullable VirtualFile getParent() {
    Path parent = myPath.getParent();
    return parent == null ? null : new VirtualFile(parent);
  }

  public VirtualFile @NotNull [] getChildren() {
    if (!isDirectory()) return EMPTY_ARRAY;
    List<VirtualFile> result = new ArrayList<>();
    try (Stream<Path> children = Files.list(myPath)) {
      children.sorted().forEach(p -> result.add(new VirtualFile(p)));
    }
    catch (IOException e) {
      return EMPTY_ARRAY;
    }
    return result.toArray(EMPTY_ARRAY);
  }

  public @Nullable VirtualFile findChild(@NotNull String name) {
    Path child = myPath.resolve(name);
    return Files.exists(child) ? new VirtualFile(child) : null;
  }

  public @NotNull FileType getFileType() {
    return FileTypeManager.getInstance().getFileTypeByFile(this);
  }

  public @NotNull Charset getCharset() {
    // Always UTF-8 here; the platform detects or uses the configured charset per file.
    return StandardCharsets.UTF_8;
  }

  public byte @NotNull [] contentsToByteArray() throws IOException {
    return Files.readAllBytes(myPath);
  }

  @Override
  public boolean equals(Object o) {
    // Equal by path here; the platform compares instances, one per file.
    return o instanceof VirtualFile f && f.myPath.equals(myPath);
  }

  @Override
  public int hashCode() {
    return myPath.hashCode();
  }

  @Override
  public String toString() {
    return "file://" + getPath();
  }
}
