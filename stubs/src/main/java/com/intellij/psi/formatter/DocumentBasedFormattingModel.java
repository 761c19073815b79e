// Stand-in for the IDE platform's formatting model that writes its changes into the file's document.
package com.intellij.psi.formatter;

import com.intellij.formatting.Block;
import com.intellij.formatting.FormattingModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import org.jetbrains.annotations.NotNull;

public final class DocumentBasedFormattingModel implements FormattingModel {
  private final Block myRootBlock;
  private final Document myDocument;

  /**
   * The settings and file type are ignored here, while the platform's model keeps both.
   */
  public DocumentBasedFormattingModel(@NotNull Block rootBlock, @NotNull Project project, @NotNull CodeStyleSettings settings,
                                      @NotNull FileType fileType, @NotNull PsiFile file) {
    myRootBlock = rootBlock;
    myDocument = PsiDocumentManager.getInstance(project).getDocument(file);
  }

  @Override
  public @NotNull Block getRootBlock() {
    return myRootBlock;
  }

  @Override
  public @NotNull Document getDocument() {
    return myDocument;
  }

  @Override
  public @NotNull TextRange replaceWhiteSpace(@NotNull TextRange textRange, @NotNull String whiteSpace) {
    myDocument.replaceString(textRange.getStartOffset(), textRange.getEndOffset(), whiteSpace);
    return new TextRange(textRange.getStartOffset(), textRange.getStartOffset() + whiteSpace.length());
  }
}
