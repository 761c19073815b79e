// Stand-in for the IDE platform's PSI directory: a project folder as a PSI element (no tree of its own).
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PsiDirectory implements PsiElement {
  private final Project myProject;
  private final VirtualFile myFile;

  public PsiDirectory(@NotNull Project project, @NotNull VirtualFile file) {
    myProject = project;
    myFile = file;
  }

  public @NotNull VirtualFile getVirtualFile() {
    return myFile;
  }

  @Override
  public @Nullable ASTNode getNode() {
    return null;
  }

  @Override
  public @NotNull Project getProject() {
    return myProject;
  }
}
