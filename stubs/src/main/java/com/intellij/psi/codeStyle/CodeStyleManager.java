// Stand-in for the IDE platform's code style manager: reformats text and indents lines through the language's registered formatter.
package com.intellij.psi.codeStyle;

import com.intellij.formatting.FormattingContext;
import com.intellij.formatting.FormattingEngine;
import com.intellij.formatting.FormattingModel;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.extensions.ExtensionRegistry;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class CodeStyleManager {
  private static final LanguageExtension<FormattingModelBuilder> FORMATTERS = new LanguageExtension<>("com.intellij.lang.formatter");

  private final Project myProject;

  private CodeStyleManager(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull CodeStyleManager getInstance(@NotNull Project project) {
    // A new manager on each call, where the platform has one service per project.
    return new CodeStyleManager(project);
  }

  public void reformatText(@NotNull PsiFile file, @NotNull Collection<? extends TextRange> ranges) {
    FormattingEngine engine = createEngine(file);
    engine.format(ranges);
    PsiDocumentManager.getInstance(myProject).commitDocument(PsiDocumentManager.getInstance(myProject).getDocument(file));
  }

  public int adjustLineIndent(@NotNull PsiFile file, int offset) {
    int result = createEngine(file).adjustLineIndent(offset);
    PsiDocumentManager.getInstance(myProject).commitDocument(PsiDocumentManager.getInstance(myProject).getDocument(file));
    return result;
  }

  private @NotNull FormattingEngine createEngine(@NotNull PsiFile file) {
    FormattingModelBuilder builder = FORMATTERS.forLanguage(file.getLanguage());
    // With no formatter for the language, reformatText and adjustLineIndent throw here, while the
    // platform skips formatting and leaves the text unchanged.
    if (builder == null) throw new IllegalStateException("No formatter registered for " + file.getLanguage());
    CodeStyleSettings settings = CodeStyleSettingsManager.getSettings(myProject);
    FormattingModel model = builder.createModel(FormattingContext.create(file, settings));
    return new FormattingEngine(model, getIndentOptions(file, settings));
  }

  /** The first registered provider's options for the file, else its language's. */
  private @NotNull CommonCodeStyleSettings.IndentOptions getIndentOptions(@NotNull PsiFile file, @NotNull CodeStyleSettings settings) {
    VirtualFile virtualFile = file.getVirtualFile();
    if (virtualFile != null) {
      for (FileIndentOptionsProvider provider :
        ExtensionRegistry.getInstance().<FileIndentOptionsProvider>getExtensions(FileIndentOptionsProvider.EP_NAME)) {
        CommonCodeStyleSettings.IndentOptions options = provider.getIndentOptions(myProject, settings, virtualFile);
        if (options != null) return options;
      }
    }
    return settings.getLanguageIndentOptions(file.getLanguage());
  }

  /** The element after formatting by its language's registered formatter; with none (as for Ruby here) its text stays as it is. */
  public @NotNull PsiElement reformat(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    if (file != null && FORMATTERS.forLanguage(file.getLanguage()) != null) reformatText(file, List.of(element.getTextRange()));
    return element;
  }
}
