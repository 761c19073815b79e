// Stand-in for the IDE platform's reference search: every reference in the scope's files that points to the element.
package com.intellij.psi.search.searches;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Query;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ReferencesSearch {
  private ReferencesSearch() {
  }

  /**
   * Unlike the platform, whose query runs lazily over its word index and honours
   * ignoreAccessScope, this scans the files when called and never reads that flag.
   */
  public static @NotNull Query<PsiReference> search(@NotNull PsiElement element, @NotNull SearchScope scope, boolean ignoreAccessScope) {
    Set<PsiFile> files = new LinkedHashSet<>();
    if (element.getContainingFile() != null) files.add(element.getContainingFile());
    String name = element instanceof PsiNamedElement named ? named.getName() : null;
    if (scope instanceof GlobalSearchScope global) {
      PsiManager manager = PsiManager.getInstance(element.getProject());
      for (VirtualFile file : name == null ? global.getFiles() : global.getFilesWithWord(name)) {
        PsiFile psi = manager.findFile(file);
        if (psi != null) files.add(psi);
      }
    }
    List<PsiReference> result = new ArrayList<>();
    for (PsiFile file : files) {
      for (PsiElement candidate : PsiTreeUtil.collectElements(file, e -> e.getReferences().length > 0)) {
        if (candidate.equals(element)) continue;
        for (PsiReference reference : candidate.getReferences()) {
          if (reference.isReferenceTo(element)) result.add(reference);
        }
      }
    }
    return result::iterator;
  }
}
