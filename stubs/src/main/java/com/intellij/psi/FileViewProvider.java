// Stand-in for the IDE platform's file view provider: the text, language and file behind a PSI file.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileViewProvider {
  private final Project myProject;
  private final VirtualFile myVirtualFile;
  private final String myName;
  private final Language myLanguage;
  private CharSequence myContents;
  PsiFile myPsi;

  public FileViewProvider(@NotNull Project project, @Nullable VirtualFile file, @NotNull String name,
                          @NotNull Language language, @NotNull CharSequence contents) {
    myProject = project;
    myVirtualFile = file;
    myName = name;
    myLanguage = language;
    myContents = contents;
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  public @Nullable VirtualFile getVirtualFile() {
    return myVirtualFile;
  }

  public @NotNull String getName() {
    return myName;
  }

  public @NotNull CharSequence getContents() {
    return myContents;
  }

  public void setContents(@NotNull CharSequence contents) {
    myContents = contents;
  }

  /** The element at the offset in this provider's file of the language. */
  public @Nullable PsiElement findElementAt(int offset, @NotNull Language language) {
    return myPsi != null && myLanguage.isKindOf(language) ? myPsi.findElementAt(offset) : null;
  }
}
