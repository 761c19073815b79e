// Stand-in for the IDE platform's PSI manager: opens a file's PSI through its file type's language and parser definition.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PsiManager {
  private static final Map<Project, PsiManager> INSTANCES = new WeakHashMap<>();

  private final Project myProject;
  private final Map<VirtualFile, PsiFile> myFiles = new HashMap<>();

  private PsiManager(@NotNull Project project) {
    myProject = project;
  }

  public static synchronized @NotNull PsiManager getInstance(@NotNull Project project) {
    return INSTANCES.computeIfAbsent(project, PsiManager::new);
  }

  /** The file's PSI, made once; null for folders and for files whose type has no language with a parser. */
  public synchronized @Nullable PsiFile findFile(@NotNull VirtualFile file) {
    PsiFile psi = myFiles.get(file);
    if (psi != null || file.isDirectory()) return psi;
    FileType type = file.getFileType();
    // A file type without a language gives null here, where the platform returns a plain-text or
    // binary PSI file.
    if (!(type instanceof LanguageFileType languageType)) return null;
    String text;
    try {
      text = new String(file.contentsToByteArray(), file.getCharset());
    }
    catch (IOException e) {
      return null;
    }
    psi = createFile(myProject, file, file.getName(), languageType.getLanguage(), text);
    // Cached for good: later changes to the file's contents are not seen, unlike the platform,
    // which rebuilds the PSI when the file changes.
    if (psi != null) myFiles.put(file, psi);
    return psi;
  }

  static @Nullable PsiFile createFile(@NotNull Project project, @Nullable VirtualFile file, @NotNull String name,
                                      @NotNull Language language, @NotNull CharSequence text) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    if (definition == null) return null;
    FileViewProvider viewProvider = new FileViewProvider(project, file, name, language, text);
    viewProvider.myPsi = definition.createFile(viewProvider);
    return viewProvider.myPsi;
  }
}
