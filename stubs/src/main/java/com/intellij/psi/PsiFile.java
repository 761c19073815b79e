// Stand-in for the IDE platform's PSI file: the root element of a parsed file.
package com.intellij.psi;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiFile extends PsiElement {
  PsiFile[] EMPTY_ARRAY = new PsiFile[0];

  @NotNull FileViewProvider getViewProvider();

  @NotNull FileType getFileType();

  default @NotNull String getName() {
    return getViewProvider().getName();
  }

  default VirtualFile getVirtualFile() {
    return getViewProvider().getVirtualFile();
  }

  @Override
  default @NotNull PsiFile getContainingFile() {
    return this;
  }

  default @Nullable PsiDirectory getContainingDirectory() {
    VirtualFile file = getVirtualFile();
    VirtualFile parent = file == null ? null : file.getParent();
    // A new directory object is made on each call here; the platform gets it from the PSI
    // manager's findDirectory.
    return parent == null ? null : new PsiDirectory(getProject(), parent);
  }
}
