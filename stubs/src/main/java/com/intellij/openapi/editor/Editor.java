// Stand-in for the IDE platform's text editor: a document of a project's file, with its caret.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Editor {
  private final Project myProject;
  private final Document myDocument;
  private final VirtualFile myFile;
  private final CaretModel myCaretModel = new CaretModel();

  public Editor(@NotNull Project project, @NotNull Document document, @NotNull VirtualFile file) {
    myProject = project;
    myDocument = document;
    myFile = file;
  }

  public @NotNull Document getDocument() {
    return myDocument;
  }

  public @NotNull CaretModel getCaretModel() {
    return myCaretModel;
  }

  public @Nullable Project getProject() {
    return myProject;
  }

  public @NotNull VirtualFile getVirtualFile() {
    return myFile;
  }
}
