// Stand-in for the IDE platform's PSI directory: a project folder as a PSI element (no tree of its own).
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PsiDirectory implements PsiNamedElement {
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
  public @NotNull String getName() {
    return myFile.getName();
  }

  @Override
  public @Nullable ASTNode getNode() {
    return null;
  }

  @Override
  public @NotNull Project getProject() {
    return myProject;
  }

  @Override
  public @Nullable PsiFile getContainingFile() {
    return null;
  }

  @Override
  public @Nullable PsiElement getParent() {
    VirtualFile parent = myFile.getParent();
    return parent == null ? null : new PsiDirectory(myProject, parent);
  }

  @Override
  public PsiElement @NotNull [] getChildren() {
    return EMPTY_ARRAY;
  }

  @Override
  public @NotNull TextRange getTextRange() {
    return new TextRange(0, 0);
  }

  @Override
  public @NotNull String getText() {
    return "";
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PsiDirectory other && other.myFile.equals(myFile);
  }

  @Override
  public int hashCode() {
    return myFile.hashCode();
  }
}
