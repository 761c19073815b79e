// Stand-in for the IDE platform's text editor: a document of a project, its caret and its lexer-based highlighter.
package com.intellij.openapi.editor;

import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Has one caret, where the platform's editor may hold several, and makes a new lexer-based
 * highlighter on each getHighlighter call instead of keeping one for the editor.
 */
public final class Editor {
  private final Project myProject;
  private final Document myDocument;
  private final CaretModel myCaretModel = new CaretModel();

  public Editor(@NotNull Project project, @NotNull Document document) {
    myProject = project;
    myDocument = document;
    document.addCaret(myCaretModel);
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

  /** The file of the document's PSI file. */
  public @NotNull VirtualFile getVirtualFile() {
    PsiFile file = PsiDocumentManager.getInstance(myProject).getPsiFile(myDocument);
    VirtualFile virtualFile = file == null ? null : file.getVirtualFile();
    if (virtualFile == null) throw new IllegalStateException("The document is not of a file on disk");
    return virtualFile;
  }

  /** Lexes the document with the lexer of its file's language. */
  public @NotNull EditorHighlighter getHighlighter() {
    PsiFile file = PsiDocumentManager.getInstance(myProject).getPsiFile(myDocument);
    ParserDefinition definition = file == null ? null : LanguageParserDefinitions.INSTANCE.forLanguage(file.getLanguage());
    if (definition == null) throw new IllegalStateException("No lexer for the document of " + file);
    return new EditorHighlighter(definition.createLexer(myProject), myDocument);
  }
}
